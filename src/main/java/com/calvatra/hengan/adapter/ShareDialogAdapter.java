/*
 * Supplies the share dialog's channel cells, one per ShareChannelDTO, each with an icon and a
 * label. getView matches the dto type against the names of the CommonEnum.ENUM_SHARE_CHANNEL
 * constants. For a known channel, a server image path joined to domainImg wins over a bundled
 * icon, and a server title wins over the enum's display value. Cells are recycled through a
 * ViewHolder in the view tag and reset before each bind, and setData replaces the list without
 * notifying the adapter.
 */
package com.calvatra.hengan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatra.hengan.R;
import com.calvatra.hengan.constants.CommonEnum;
import com.calvatra.hengan.dto.ShareChannelDTO;
import com.calvatra.hengan.util.JavaKit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class ShareDialogAdapter extends BaseAdapter {
    private List<ShareChannelDTO> data;
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Prefix joined to imgHref by plain concatenation with no separator added, so prefix D/ and
     * href a.png give the address D/a.png.
     */
    private String domainImg;
    private DisplayImageOptions options;

    public ShareDialogAdapter(Context context, List<ShareChannelDTO> data, String domainImg) {
        super();
        this.context = context;
        this.data = data;
        this.domainImg = domainImg;
        imageLoader = ImageLoader.getInstance();
        initOptions();
    }

    /**
     * Images are cached in memory and on disk and shown without animation. new Handler() binds to
     * the constructing thread's Looper, so the adapter must be built on a thread that has one.
     */
    private void initOptions() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .imageScaleType(
                        ImageScaleType.EXACTLY_STRETCHED)// 设置图片的缩放方式
                .bitmapConfig(Bitmap.Config.ARGB_8888) // 设置图片的解码类型
                .displayer(new SimpleBitmapDisplayer()) // 直接显示图片，无动画
                .handler(new Handler())
                .build(); // 构建完成
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero cells.
        return JavaKit.isListEmpty(data) ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds check; callers pass positions below getCount.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getCount returns 0 for a null list, so the widget does not reach this line with null
        // data.
        ShareChannelDTO dto = data.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.dialog_share_item, null);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.dialog_share_item_text);
            holder.img = (ImageView) convertView.findViewById(R.id.dialog_share_item_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row drops the previous channel's icon, loaded, loading or bundled.
        imageLoader.cancelDisplayTask(holder.img);
        holder.img.setImageDrawable(null);
        // Clearing the background as well matters because bundled icons are set as backgrounds
        // while downloaded ones are set as images.
        holder.img.setBackgroundResource(0);
        // A null or empty type skips all binding after the reset, so the cell gets no icon and its
        // text is not touched.
        if (!JavaKit.isStringEmpty(dto.getType())) {
            // Example: a dto matching this first name with empty imgHref and btnTitle gets the
            // bundled mipmap as its background and this constant's getValue() as its text; every
            // known branch below follows the same two rules.
            if (dto.getType().equals(CommonEnum.ENUM_SHARE_CHANNEL.QQ_FRIENDS.getName())) {//QQ好友
                if (!JavaKit.isStringEmpty(dto.getImgHref())) {
                    // The downloaded image is set as the view's image, leaving the background
                    // cleared above empty.
                    imageLoader.displayImage(domainImg + dto.getImgHref(), holder.img, options);
                } else {
                    holder.img.setBackgroundResource(R.mipmap.share_channel_qq);
                }
                if (!JavaKit.isStringEmpty(dto.getBtnTitle())) {
                    holder.text.setText(dto.getBtnTitle());
                } else {
                    holder.text.setText(CommonEnum.ENUM_SHARE_CHANNEL.QQ_FRIENDS.getValue());
                }
            } else if (dto.getType().equals(CommonEnum.ENUM_SHARE_CHANNEL.QQ_SPACE.getName())) {//QQ空间
                if (!JavaKit.isStringEmpty(dto.getImgHref())) {
                    imageLoader.displayImage(domainImg + dto.getImgHref(), holder.img, options);
                } else {
                    holder.img.setBackgroundResource(R.mipmap.share_channel_qq_space);
                }
                if (!JavaKit.isStringEmpty(dto.getBtnTitle())) {
                    holder.text.setText(dto.getBtnTitle());
                } else {
                    holder.text.setText(CommonEnum.ENUM_SHARE_CHANNEL.QQ_SPACE.getValue());
                }
            } else if (dto.getType().equals(CommonEnum.ENUM_SHARE_CHANNEL.WX_FRIENDS.getName())) {//微信好友
                if (!JavaKit.isStringEmpty(dto.getImgHref())) {
                    imageLoader.displayImage(domainImg + dto.getImgHref(), holder.img, options);
                } else {
                    holder.img.setBackgroundResource(R.drawable.wx_icon_friend);
                }
                if (!JavaKit.isStringEmpty(dto.getBtnTitle())) {
                    holder.text.setText(dto.getBtnTitle());
                } else {
                    holder.text.setText(CommonEnum.ENUM_SHARE_CHANNEL.WX_FRIENDS.getValue());
                }
            } else if (dto.getType().equals(CommonEnum.ENUM_SHARE_CHANNEL.WX_WORK.getName())) {//企业微信
                if (!JavaKit.isStringEmpty(dto.getImgHref())) {
                    imageLoader.displayImage(domainImg + dto.getImgHref(), holder.img, options);
                } else {
                    holder.img.setBackgroundResource(R.drawable.wx_icon_work);
                }
                if (!JavaKit.isStringEmpty(dto.getBtnTitle())) {
                    holder.text.setText(dto.getBtnTitle());
                } else {
                    holder.text.setText(CommonEnum.ENUM_SHARE_CHANNEL.WX_WORK.getValue());
                }
            } else if (dto.getType().equals(CommonEnum.ENUM_SHARE_CHANNEL.WX_SPACE.getName())) {//微信朋友圈
                if (!JavaKit.isStringEmpty(dto.getImgHref())) {
                    imageLoader.displayImage(domainImg + dto.getImgHref(), holder.img, options);
                } else {
                    holder.img.setBackgroundResource(R.drawable.wx_icon_circle);
                }
                if (!JavaKit.isStringEmpty(dto.getBtnTitle())) {
                    holder.text.setText(dto.getBtnTitle());
                } else {
                    holder.text.setText(CommonEnum.ENUM_SHARE_CHANNEL.WX_SPACE.getValue());
                }
            } else if (dto.getType().equals(CommonEnum.ENUM_SHARE_CHANNEL.SINA.getName())) {//新浪微博
                if (!JavaKit.isStringEmpty(dto.getImgHref())) {
                    imageLoader.displayImage(domainImg + dto.getImgHref(), holder.img, options);
                } else {
                    holder.img.setBackgroundResource(R.mipmap.share_channel_sina);
                }
                if (!JavaKit.isStringEmpty(dto.getBtnTitle())) {
                    holder.text.setText(dto.getBtnTitle());
                } else {
                    holder.text.setText(CommonEnum.ENUM_SHARE_CHANNEL.SINA.getValue());
                }
            } else if (dto.getType().equals(CommonEnum.ENUM_SHARE_CHANNEL.MESSAGE.getName())) {//短信分享
                if (!JavaKit.isStringEmpty(dto.getImgHref())) {
                    imageLoader.displayImage(domainImg + dto.getImgHref(), holder.img, options);
                } else {
                    holder.img.setBackgroundResource(R.mipmap.share_channel_message);
                }
                if (!JavaKit.isStringEmpty(dto.getBtnTitle())) {
                    holder.text.setText(dto.getBtnTitle());
                } else {
                    holder.text.setText(CommonEnum.ENUM_SHARE_CHANNEL.MESSAGE.getValue());
                }
            } else if (dto.getType().equals(CommonEnum.ENUM_SHARE_CHANNEL.COPY_URL.getName())) {//URL分享
                // This channel's bundled icon is copyurl_icon; as in the other branches, a
                // non-empty imgHref replaces it.
                if (!JavaKit.isStringEmpty(dto.getImgHref())) {
                    imageLoader.displayImage(domainImg + dto.getImgHref(), holder.img, options);
                } else {
                    holder.img.setBackgroundResource(R.drawable.copyurl_icon);
                }
                if (!JavaKit.isStringEmpty(dto.getBtnTitle())) {
                    holder.text.setText(dto.getBtnTitle());
                } else {
                    holder.text.setText(CommonEnum.ENUM_SHARE_CHANNEL.COPY_URL.getValue());
                }
            } else {
                // Types not listed get only the server title and no icon. No fallback icon or label
                // exists for them.
                holder.text.setText(dto.getBtnTitle());
            }
        }

        return convertView;
    }

    /**
     * Returns the adapter's own list reference, so changes made through it show up on the next
     * getView.
     */
    public List<ShareChannelDTO> getData() {
        return data;
    }

    /**
     * Only swaps the reference; call notifyDataSetChanged afterwards so the dialog redraws with
     * the new channels.
     */
    public void setData(List<ShareChannelDTO> data) {
        this.data = data;
    }

    /**
     * Holds the two child views, looked up once per inflated cell and kept as that view's tag.
     */
    class ViewHolder {
        TextView text;
        ImageView img;
    }
}
