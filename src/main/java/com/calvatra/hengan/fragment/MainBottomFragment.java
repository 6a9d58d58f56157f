/*
 * Runs a five-tab bottom bar that highlights the chosen tab and reports its index to a listener.
 * createView inflates the layout and passes it to initView. bindViews makes this fragment the
 * click handler of the five tab containers, so the bound view fields must already be set when it
 * runs. A click accepted by the 100 ms gap check resets every tab through clearAll, highlights the
 * clicked tab and sends its index (0 to 4) to the listener. selectItem applies the same
 * highlighting from code but does not notify the listener.
 */
package com.calvatra.hengan.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.calvatra.hengan.R;
import com.calvatra.hengan.base.BaseFragment;
import com.calvatra.hengan.util.DebugLog;

import java.util.Calendar;

public class MainBottomFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Tab containers are the click targets; their ids select the case in onClick.
     */
    @Bind(R.id.main_bottom_menu_home_ll)
    LinearLayout mainBottomMenuHomeLl;
    @Bind(R.id.main_bottom_menu_product_ll)
    LinearLayout mainBottomMenuProductLl;
    @Bind(R.id.main_bottom_menu_team_ll)
    LinearLayout mainBottomMenuTeamLl;
    @Bind(R.id.main_bottom_menu_news_ll)
    LinearLayout mainBottomMenuNewsLl;
    @Bind(R.id.main_bottom_menu_my_ll)
    LinearLayout mainBottomMenuMyLl;

    /**
     * Tab labels are colored colorPrimary when selected and unselected_gray otherwise.
     */
    @Bind(R.id.main_bottom_home_tv)
    TextView homeTv;
    @Bind(R.id.main_bottom_product_tv)
    TextView productTv;
    @Bind(R.id.main_bottom_team_tv)
    TextView teamTv;
    @Bind(R.id.main_bottom_news_tv)
    TextView newsTv;
    @Bind(R.id.main_bottom_my_tv)
    TextView myTv;

    /**
     * Tab icons switch between the iconN and iconN_on drawables.
     */
    @Bind(R.id.main_bottom_home_iv)
    ImageView homeImg;
    @Bind(R.id.main_bottom_product_iv)
    ImageView productImg;
    @Bind(R.id.main_bottom_team_iv)
    ImageView teamImg;
    @Bind(R.id.main_bottom_news_iv)
    ImageView newsImg;
    @Bind(R.id.main_bottom_my_iv)
    ImageView myImg;

    /**
     * Tab indices sent to the listener and accepted by selectItem.
     */
    private static final int BAR_ACTION_MAIN = 0;
    private static final int BAR_ACTION_PRODUCT = 1;
    private static final int BAR_ACTION_TEAM = 2;
    private static final int BAR_ACTION_NEWS = 3;
    private static final int BAR_ACTION_MY = 4;

    private OnBarItemClickListener onBarItemClickListener;

    /**
     * Time of the last accepted click in ms; it starts at 0, so the first click passes the gap
     * check.
     */
    private long lastClickTime = 0;
    /**
     * Clicks at 1000 and 1080 ms: the second is dropped because 80 is not greater than 100, and
     * lastClickTime stays 1000, so a click at 1101 passes.
     */
    private static final int MIN_CLICK_DELAY_TIME = 100;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // With attachToRoot true and a non-null container, inflate adds the layout to the
        // container and returns the container rather than the layout root.
        View view = inflater.inflate(R.layout.fragment_main_bottom,container,true);
        return initView(view);
    }

    @Override
    public void findViews(View contentView) {

    }

    @Override
    public void bindViews() {
        mainBottomMenuHomeLl.setOnClickListener(this);
        mainBottomMenuProductLl.setOnClickListener(this);
        mainBottomMenuTeamLl.setOnClickListener(this);
        mainBottomMenuNewsLl.setOnClickListener(this);
        mainBottomMenuMyLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dropped clicks do not update lastClickTime, so the gap is always measured from the last
        // accepted click.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            // Resetting all tabs first leaves only the clicked tab highlighted afterwards.
            clearAll();
            // A view id matching no case leaves every tab cleared and notifies no one.
            switch (v.getId()){
                case R.id.main_bottom_menu_home_ll:
                    homeImg.setImageResource(R.drawable.icon1_on);
                    homeTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    DebugLog.e("click 111");

                    // The listener receives the tab index, not the view id.
                    onItemClick(BAR_ACTION_MAIN);
                    break;
                case R.id.main_bottom_menu_product_ll:
                    productImg.setImageResource(R.drawable.icon2_on);
                    productTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    DebugLog.e("click 222");
                    onItemClick(BAR_ACTION_PRODUCT);
                    break;
                case R.id.main_bottom_menu_team_ll:
                    teamImg.setImageResource(R.drawable.icon3_on);
                    teamTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    DebugLog.e("click 333");
                    onItemClick(BAR_ACTION_TEAM);
                    break;
                case R.id.main_bottom_menu_news_ll:
                    newsImg.setImageResource(R.drawable.icon4_on);
                    newsTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    DebugLog.e("click 444");
                    onItemClick(BAR_ACTION_NEWS);
                    break;
                case R.id.main_bottom_menu_my_ll:
                    myImg.setImageResource(R.drawable.icon5_on);
                    myTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    DebugLog.e("click 555");
                    onItemClick(BAR_ACTION_MY);
                    break;
            }
        }


    }
    /**
     * Sets every icon to its plain drawable and every label to unselected_gray; both callers then
     * highlight at most one tab.
     */
    private void clearAll(){
        //clear all
        homeImg.setImageResource(R.drawable.icon1);
        productImg.setImageResource(R.drawable.icon2);
        teamImg.setImageResource(R.drawable.icon3);
        newsImg.setImageResource(R.drawable.icon4);
        myImg.setImageResource(R.drawable.icon5);
        homeTv.setTextColor(getResources().getColor(R.color.unselected_gray));
        productTv.setTextColor(getResources().getColor(R.color.unselected_gray));
        teamTv.setTextColor(getResources().getColor(R.color.unselected_gray));
        newsTv.setTextColor(getResources().getColor(R.color.unselected_gray));
        myTv.setTextColor(getResources().getColor(R.color.unselected_gray));
    }
    /**
     * Highlights a tab by index and returns the index actually shown. For example, selectItem(0)
     * while the home container is GONE highlights the product tab and returns 1. An index outside
     * 0 to 4 leaves all tabs cleared and is returned unchanged.
     */
    public int selectItem(int position){
        if(position == 0 && mainBottomMenuHomeLl.getVisibility() == View.GONE){
            position = BAR_ACTION_PRODUCT;
        }
        DebugLog.e("clear clear clear");
        clearAll();
        switch (position){
            case BAR_ACTION_MAIN:
                homeImg.setImageResource(R.drawable.icon1_on);
                homeTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case BAR_ACTION_PRODUCT:
                productImg.setImageResource(R.drawable.icon2_on);
                productTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case BAR_ACTION_TEAM:
                teamImg.setImageResource(R.drawable.icon3_on);
                teamTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case BAR_ACTION_NEWS:
                newsImg.setImageResource(R.drawable.icon4_on);
                newsTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case BAR_ACTION_MY:
                myImg.setImageResource(R.drawable.icon5_on);
                myTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
        }
        return position;
    }

    //item 点击事件
    private void onItemClick(int position){
        // With no listener set, a click only changes the highlight.
        if(getOnBarItemClickListener() != null){
            getOnBarItemClickListener().onItemClick(position);
        }
    }
    private OnBarItemClickListener getOnBarItemClickListener(){
        return  onBarItemClickListener;
    }
    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnBarItemClickListener(OnBarItemClickListener onBarItemClickListener1){
        onBarItemClickListener = onBarItemClickListener1;
    }
    /**
     * Receives the index (0 to 4) of the tab from each accepted click.
     */
    public interface OnBarItemClickListener{
        void onItemClick(int position);
    }

}
