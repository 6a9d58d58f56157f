/*
 * Feeds CommonListDTO rows to an AdapterView: each row shows an optional left icon, the item text,
 * an optional right arrow and a right value. Rows are recycled through a ViewHolder kept in the
 * view tag. URL icons go through the shared ImageLoader with options built once in the
 * constructor. setList swaps the list without notifying, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.calvatra.hengan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatra.hengan.R;
import com.calvatra.hengan.constants.Param;
import com.calvatra.hengan.dto.CommonListDTO;
import com.calvatra.hengan.service.InsuranceService;
import com.calvatra.hengan.util.JavaKit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class CommonListAdapter extends BaseAdapter {
    private List<CommonListDTO> list;
    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public CommonListAdapter(Context context, List<CommonListDTO> list) {
        super();
        this.context = context;
        this.list = list;
        imageLoader = ImageLoader.getInstance();// 实例化图片加载
        initImageOptions();
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows, so getView and getItem are not asked for
        // positions in it.
        return JavaKit.isListEmpty(list) ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonListDTO dto = getList().get(position);
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the item root's layout parameters are not applied
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.common_list_item, null);
            holder = new ViewHolder();
            holder.leftIcon = (ImageView) convertView.findViewById(R.id.list_item_left_icon);
            holder.itemValue = (TextView) convertView.findViewById(R.id.list_item_value);
            holder.rightIcon = (TextView) convertView.findViewById(R.id.list_item_right_icon);
            holder.rightValue = (TextView) convertView.findViewById(R.id.list_item_right_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A URL icon takes priority over a resource id, and a resource is used only when its id is
        // above 0. With neither, the icon is hidden: an empty URL and id 0 give GONE.
        if (!JavaKit.isStringEmpty(dto.getIconUrl())) {
            holder.leftIcon.setVisibility(View.VISIBLE);
            imageLoader.displayImage(InsuranceService.checkHttp(dto.getIconUrl(), InsuranceService.getDomainBykey("domianImg", context)), holder.leftIcon, options);
        } else if(dto.getIconResouceId()>0){
            holder.leftIcon.setVisibility(View.VISIBLE);
            // A recycled row drops the image it loaded, or is still loading, for a URL icon.
            imageLoader.cancelDisplayTask(holder.leftIcon);
            holder.leftIcon.setImageDrawable(null);
            // The resource is set as the background, not the image, so the image cleared above
            // cannot cover it.
            holder.leftIcon.setBackgroundResource(dto.getIconResouceId());
        }else{
        	holder.leftIcon.setVisibility(View.GONE);
        }
        // Only the exact LIST_RIGHT_ARROW_HIDE value hides the arrow; any other value shows it and
        // is not used as a resource.
        if(dto.getRightIconId()==Param.LIST_RIGHT_ARROW_HIDE){
        	holder.rightIcon.setVisibility(View.GONE);
        }else{
        	holder.rightIcon.setVisibility(View.VISIBLE);
        }
        holder.itemValue.setText(dto.getItemValue());
        String rightValue = dto.getRightValue();
        if (!JavaKit.isStringEmpty(rightValue)) {
        	holder.rightValue.setText(rightValue);
        } else {
        	// An empty value still sets text so a recycled row does not keep the previous row's
        	// value.
        	holder.rightValue.setText("");
        }
        return convertView;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so the adapter must be constructed on a
     * thread that has one, such as the main thread.
     */
    private void initImageOptions() {
        // ImageLoader 图片显示参数初始化
        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new SimpleBitmapDisplayer())
                .handler(new Handler()).build();
    }

    class ViewHolder {
        ImageView leftIcon;
        TextView itemValue;
        TextView rightIcon;
        TextView rightValue;
    }

    private List<CommonListDTO> getList() {
        return list;
    }

    public void setList(List<CommonListDTO> list) {
        this.list = list;
    }
}
