/*
 * Builds a five-slot bottom tab bar from the layout_tabbar layout and controls how it looks and
 * which tab is selected. The constructor reads styled attributes as resource IDs, inflates the
 * layout and fills three parallel arrays of icons, texts and groups, indexed home, left, mid,
 * right, mine. It then applies sizes, margins, colors and optional labels. setTabConfig later
 * applies a theme and per-slot items, hides slots without data and collects the visible groups in
 * mGroupList, whose order defines the positions used by OnTabClickListener and setClickItem.
 * Selection is shown by toggling the selected state of icons and texts.
 */
package com.calvatra.hengan.widget.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatra.hengan.R;
import com.calvatra.hengan.util.ColorUtils;
import com.calvatra.hengan.util.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 底部菜单栏
 */
public class TabBar extends ConstraintLayout {

    /**
     * Index i of mIcons, mTexts and mGroups always refers to the same slot; setIconText and its
     * click handler rely on this pairing.
     */
    public ImageView[] mIcons = new ImageView[5];
    public TextView[] mTexts = new TextView[5];
    public Group[] mGroups = new Group[5];
    private boolean mShowLine = true;
    private View mLine;

    /**
     * These hold resource IDs, not pixel or color values; they are resolved through getResources
     * in initViewData, setThem and setTextColorSelect.
     */
    private int mTopPaddingId;
    private int mBottomPaddingId;
    private int mIconWHId;
    private int mTextSizeId;
    private int mTextColorId;
    private int mTextSelectColorId;
    private int mIconTextMarginId;
    /**
     * Labels from the tabTextGroup attribute; null when that attribute is missing or empty.
     */
    private String[] mTextGroups;
    /**
     * Visible groups in slot order, rebuilt on each setIconText call; a group's index in this list
     * is the tab position exposed to callers.
     */
    private List<Group> mGroupList = new ArrayList<>();
    private OnTabClickListener mClickListener;

    public TabBar(Context context) {
        this(context, null);
    }

    public TabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setId(R.id.tabBar);
        setBackgroundColor(getResources().getColor(R.color.white));
        // Attributes must be read before initView, because initViewData applies the sizes and
        // colors that initAttrs stores.
        initAttrs(context, attrs);
        initView(context);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabBar);
        mShowLine = typedArray.getBoolean(R.styleable.TabBar_isShowLine, true);
        // Each missing attribute falls back to a default dimen or color resource, so every ID
        // field is set after this method.
        mTopPaddingId = typedArray.getResourceId(R.styleable.TabBar_tabTopPadding, R.dimen.tab_top_padding);
        mBottomPaddingId = typedArray.getResourceId(R.styleable.TabBar_tabBottomPadding, R.dimen.tab_bottom_padding);
        mIconWHId = typedArray.getResourceId(R.styleable.TabBar_tabIconWH, R.dimen.tab_icon_wh);
        String strArr = typedArray.getString(R.styleable.TabBar_tabTextGroup);
        // For example "Home,Mine" yields two labels; leaving the attribute out keeps mTextGroups
        // null, and initViewData then sets no text.
        if (!TextUtils.isEmpty(strArr) && strArr != null) {
            mTextGroups = strArr.split(",");
        }
        mTextSizeId = typedArray.getResourceId(R.styleable.TabBar_tabTextSize, R.dimen.tab_text_size);
        mTextColorId = typedArray.getResourceId(R.styleable.TabBar_tabTextColor, R.color.unselected_gray);
        mTextSelectColorId = typedArray.getResourceId(R.styleable.TabBar_tabTextSelectColor, R.color.colorPrimary);
        mIconTextMarginId = typedArray.getResourceId(R.styleable.TabBar_tabIconTextMargin, R.dimen.tab_icon_text_margin);

        // Recycled only after every read, since the TypedArray must not be used once recycled.
        typedArray.recycle();
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_tabbar, this);
        mLine = view.findViewById(R.id.tab_line);
        ImageView ivHome = view.findViewById(R.id.iv_home);
        TextView tvHome = view.findViewById(R.id.tv_home);
        ImageView ivLeft = view.findViewById(R.id.iv_left);
        TextView tvLeft = view.findViewById(R.id.tv_left);
        ImageView ivMid = view.findViewById(R.id.iv_mid);
        TextView tvMid = view.findViewById(R.id.tv_mid);
        ImageView ivRight = view.findViewById(R.id.iv_right);
        TextView tvRight = view.findViewById(R.id.tv_right);
        ImageView ivMine = view.findViewById(R.id.iv_mine);
        TextView tvMine = view.findViewById(R.id.tv_mine);
        Group groupHome = view.findViewById(R.id.group_home);
        Group groupLeft = view.findViewById(R.id.group_left);
        Group groupMid = view.findViewById(R.id.group_mid);
        Group groupRight = view.findViewById(R.id.group_right);
        Group groupMine = view.findViewById(R.id.group_mine);

        // Each view's tag is its slot key; setIconText looks up that slot's item in its map by
        // this key, and clicks log it.
        ivHome.setTag(TabConstant.TAB_ITEM_HOME);
        tvHome.setTag(TabConstant.TAB_ITEM_HOME);
        groupHome.setTag(TabConstant.TAB_ITEM_HOME);
        ivLeft.setTag(TabConstant.TAB_ITEM_LEFT);
        tvLeft.setTag(TabConstant.TAB_ITEM_LEFT);
        groupLeft.setTag(TabConstant.TAB_ITEM_LEFT);
        ivMid.setTag(TabConstant.TAB_ITEM_MID);
        tvMid.setTag(TabConstant.TAB_ITEM_MID);
        groupMid.setTag(TabConstant.TAB_ITEM_MID);
        ivRight.setTag(TabConstant.TAB_ITEM_RIGHT);
        tvRight.setTag(TabConstant.TAB_ITEM_RIGHT);
        groupRight.setTag(TabConstant.TAB_ITEM_RIGHT);
        ivMine.setTag(TabConstant.TAB_ITEM_MINE);
        tvMine.setTag(TabConstant.TAB_ITEM_MINE);
        groupMine.setTag(TabConstant.TAB_ITEM_MINE);

        mIcons[0] = ivHome;
        mIcons[1] = ivLeft;
        mIcons[2] = ivMid;
        mIcons[3] = ivRight;
        mIcons[4] = ivMine;

        mTexts[0] = tvHome;
        mTexts[1] = tvLeft;
        mTexts[2] = tvMid;
        mTexts[3] = tvRight;
        mTexts[4] = tvMine;

        mGroups[0] = groupHome;
        mGroups[1] = groupLeft;
        mGroups[2] = groupMid;
        mGroups[3] = groupRight;
        mGroups[4] = groupMine;

        initViewData();
    }

    /**
     * 初始化view数据
     */
    private void initViewData() {
        // INVISIBLE, unlike GONE, keeps the line's space in the layout.
        mLine.setVisibility(mShowLine ? VISIBLE : INVISIBLE);
        for (ImageView icon : mIcons) {
            // The cast to ConstraintLayout params holds because the layout was inflated with this
            // view as its parent.
            LayoutParams iconLp = (LayoutParams) icon.getLayoutParams();
            iconLp.width = (int) getResources().getDimension(mIconWHId);
            iconLp.height = (int) getResources().getDimension(mIconWHId);
            iconLp.topMargin = (int) getResources().getDimension(mTopPaddingId);
        }

        for (TextView text : mTexts) {
            // getDimension already returns pixels, so the size is set in px to avoid scaling it a
            // second time.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(mTextSizeId));
            setTextColorSelect(text);
            LayoutParams textLp = (LayoutParams) text.getLayoutParams();
            textLp.topMargin = (int) getResources().getDimension(mIconTextMarginId);
            textLp.bottomMargin = (int) getResources().getDimension(mBottomPaddingId);
        }
        if (mTextGroups == null) {
            return;
        }

        // Labels beyond the fifth are ignored; with fewer than five, the remaining texts keep
        // their current text.
        for (int i = 0; i < mTextGroups.length; i++) {
            if (i < mTexts.length)
                mTexts[i].setText(mTextGroups[i]);
        }
    }

    /**
     * 设置底部TAB主题
     */
    private void setThem(TabBean.TabTheme theme) {
        if (theme == null)
            return;
        // Each theme color is converted and checked by ColorUtils; a color that fails the check
        // falls back to white for the background or to the attribute colors for the text.
        String navigation = ColorUtils.colorConvert(theme.getNavigation());
        String selected = ColorUtils.colorConvert(theme.getSelectedColor());
        String unselected = ColorUtils.colorConvert(theme.getUnselectedColor());

        int _navigation = ColorUtils.colorCheck(navigation) ? Color.parseColor(navigation) : getResources().getColor(R.color.white);
        int _selected = ColorUtils.colorCheck(selected) ? Color.parseColor(selected) : getResources().getColor(mTextSelectColorId);
        int _unselected = ColorUtils.colorCheck(unselected) ? Color.parseColor(unselected) : getResources().getColor(mTextColorId);

        setBackgroundColor(_navigation);

        for (TextView textView : mTexts) {
            setTextColorSelect(textView, _selected, _unselected);
        }
    }


    /**
     * 设置TAB 图标文本和点击事件
     * 只显示布局中固定的五个选项，没有对应数据的选项会被隐藏
     */
    private void setIconText(Map<String, TabBean.TabItem> tabItemMap) {
        // Cleared first, so a repeated setTabConfig keeps no groups from an earlier configuration.
        mGroupList.clear();
        for (int i = 0; i < mGroups.length; i++) {
            Group group = mGroups[i];
            String flag = (String) group.getTag();
            TabBean.TabItem item = tabItemMap.get(flag);
            // A slot whose tag has no entry in the map is hidden with GONE and left out of
            // mGroupList.
            group.setVisibility(item == null ? GONE : VISIBLE);
            if (item != null) {
                mGroupList.add(group);
                mIcons[i].setImageDrawable(item.getListDrawable());
                mTexts[i].setText(item.getLabel());
                // finalIndex is the fixed slot index used for selection, while the listener
                // receives the index among visible groups; with left missing, tapping mid reports
                // position 1 but selects slot 2.
                final int finalIndex = i;
                group.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DebugLog.d(String.format("Tab Click position=%s|TAG=%s", mGroupList.indexOf(v), v.getTag()));
                        if (mClickListener == null) {
                            return;
                        }
                        // Selection moves only when the listener returns true, so the listener can
                        // refuse a tab and leave the current one highlighted.
                        if (mClickListener.tabClick(mGroupList.indexOf(v))) {
                            tabItemClick(mIcons[finalIndex], mTexts[finalIndex]);
                        }
                    }
                });
            }
        }
    }

    /**
     * Compares by reference: only the given icon and text become selected, and every other slot,
     * hidden ones included, is cleared.
     */
    private void tabItemClick(ImageView icon, TextView text) {
        for (ImageView imageView : mIcons) {
            imageView.setSelected(icon == imageView);
        }
        for (TextView textView : mTexts) {
            textView.setSelected(text == textView);
        }
    }


    /**
     * 选中和未选中的颜色
     */
    private void setTextColorSelect(TextView textView) {
        setTextColorSelect(textView, getResources().getColor(mTextSelectColorId), getResources().getColor(mTextColorId));
    }

    /**
     * 设置选中和未选中的颜色
     */
    private void setTextColorSelect(TextView textView, int _selected, int _unselected) {
        ColorStateList colorStateList = colorSelector(_selected, _unselected);
        textView.setTextColor(colorStateList);
    }

    /**
     * 颜色的状态
     */
    private ColorStateList colorSelector(int _selected, int _unselected) {
        // The selected state comes first because a ColorStateList uses the first matching entry;
        // the second entry matches any view that is not selected.
        int[][] states = new int[2][1];
        states[0] = new int[]{
                android.R.attr.state_selected
        };
        states[1] = new int[]{
                -android.R.attr.state_selected
        };
        int[] colors = new int[]{_selected, _unselected};
        return new ColorStateList(states, colors);
    }

    /**
     * 底部选项卡的配置
     */
    public void setTabConfig(TabBean tabBean) {
        if (tabBean == null) {
            return;
        }
        // The theme is applied before the items; a null theme is skipped inside setThem, but the
        // items are still set.
        setThem(tabBean.getTheme());
        setIconText(TabManger.getTabIconMap(tabBean));
    }

    /**
     * 模拟点击某个选项的效果，如 切换到首页
     *
     * @param position 选项卡的位置
     */
    public void setClickItem(int position) {
        // position counts visible tabs only, and values at or past the visible count are ignored.
        // performClick runs the group's listener, so the selection changes only if
        // OnTabClickListener returns true.
        if (position >= mGroupList.size()) {
            return;
        }
        DebugLog.d("position TAG=" + mGroupList.get(position).getTag());
        mGroupList.get(position).performClick();
    }

    public void setTabClickListener(OnTabClickListener listener) {
        mClickListener = listener;
    }

    /**
     * Receives the position among visible tabs; returning true lets the bar mark that tab as
     * selected.
     */
    public interface OnTabClickListener {
        boolean tabClick(int position);
    }
}
