/*
 * Lets the user mark up a screenshot and share it to WeChat. onCreate reads the image path from
 * the intent, shows the user's name and id, and waits for the first layout to size the drawing
 * view to the bitmap. Clicks arrive through onViewClicked, which undoes the last stroke, switches
 * between pen and mosaic, or shares. Sharing renders rlContent into a bitmap, writes it as a PNG
 * under external storage, hands the path to ShareHelpr and closes the activity.
 */
package com.calvatra.hengan.screenShot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvatra.hengan.R;
import com.calvatra.hengan.constants.CommonEnum;
import com.calvatra.hengan.dto.ShareChannelDTO;
import com.calvatra.hengan.service.InsuranceService;
import com.calvatra.hengan.util.third.ShareHelpr;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class SnapShotEditActivity extends AppCompatActivity {
    /**
     * Intent extra key under which the caller passes the screenshot's file path.
     */
    public static final String SNAP_SHOT_PATH_KEY = "snap_shot_path_key";
    /**
     * This and the view fields below are set by ButterKnife.bind in onCreate and cleared by the
     * binding's unbind.
     */
    PaintableImageView imageView;
    TextView tvUser;
    RelativeLayout rlContent;
    TextView tvBackStep;
    LinearLayout llPaint;
    ImageView ivPaint;
    TextView tvPen;
    LinearLayout llMosaic;
    ImageView ivMosaic;
    TextView tvMosaic;
    TextView tvShareWx;

    private String snapShotPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screenshot_layout);
        // Fills the view fields before the lines below touch tvUser and imageView.
        ButterKnife.bind(this);
        snapShotPath = getIntent().getStringExtra(SNAP_SHOT_PATH_KEY);
        JSONObject userInfo = InsuranceService.getUserInfo(this);

        // optString yields an empty string for a missing key, so the label can read just ---.
        String userId = userInfo.optString("userid");
        String userName = userInfo.optString("name");
        tvUser.setText(userName + "---" + userId);
        //在View的初始化完毕
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs after the first layout pass; the listener then removes itself, so the image
                // is sized only once.
                autoFitImageView();
                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Reached through the listeners that the binding class attaches to the four clickable views.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back_step:
                imageView.withDrawLastLine();
                break;
            case R.id.ll_paint:
                // Pen and mosaic are exclusive: the chosen one gets the accent icon and colour,
                // and the other is greyed.
                imageView.setLineType(LineInfo.LineType.NormalLine);
                ivPaint.setImageResource(R.drawable.pen_press);
                tvPen.setTextColor(getResources().getColor(R.color.colorAccent));
                ivMosaic.setImageResource(R.drawable.mosaic);
                tvMosaic.setTextColor(getResources().getColor(R.color.color_gray_text));
                break;
            case R.id.ll_mosaic:
                imageView.setLineType(LineInfo.LineType.MosaicLine);
                ivMosaic.setImageResource(R.drawable.mosaic_press);
                tvMosaic.setTextColor(getResources().getColor(R.color.colorAccent));
                ivPaint.setImageResource(R.drawable.paint);
                tvPen.setTextColor(getResources().getColor(R.color.color_gray_text));
                break;
            case R.id.tv_share_wx:
                // rlContent is captured as currently drawn on screen, at its laid-out size.
                File screenShotFile = saveBitmap(captureView(rlContent));
                // saving can fail (e.g. storage not writable)
                if (screenShotFile == null) {
                    break;
                }
                ShareHelpr shareHelpr = new ShareHelpr(this);
                ShareChannelDTO shareChannelDTO = new ShareChannelDTO();
                // All text fields are set empty; the image reaches ShareHelpr only through the
                // path passed to wechat.
                shareChannelDTO.setType(CommonEnum.ENUM_SHARE_CHANNEL.WX_FRIENDS.getName());
                shareChannelDTO.setShareType(CommonEnum.ENUM_SHARE_TYPE.SHARE_SCREEN_IMAGE.getName());
                shareChannelDTO.setTitle("");
                shareChannelDTO.setUrl("");
                shareChannelDTO.setDescription("");
                shareChannelDTO.setText("");
                shareChannelDTO.setImage("");
                shareHelpr.setShareChannelDTO(shareChannelDTO);
                shareHelpr.wechat(screenShotFile.getPath());
                // The activity closes right after handing off the share.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * For example, a 1080x1920 decode gives a 1080x1920-pixel view centred in its parent. If
     * decoding fails, the layout is left unchanged and no image is set.
     */
    private void autoFitImageView() {
        Bitmap bitmap = BitmapFactory.decodeFile(snapShotPath);
        if (bitmap != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setLayoutParams(params);
            imageView.requestLayout();
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Uses the view's current size, so it must run after layout; a zero width or height makes
     * Bitmap.createBitmap throw. ARGB_8888 takes 4 bytes per pixel, so 1080x1920 needs about 8.3
     * MB.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    public File saveBitmap(Bitmap mBitmap) {
        // The result of mkdirs is not checked; a failure surfaces as FileNotFoundException when
        // the stream opens.
        File tempFileDir = new File(Environment.getExternalStorageDirectory() + File.separator + "hengan" + "/screenshots");
        if (!tempFileDir.exists()) {
            tempFileDir.mkdirs();
        }
        // Millisecond timestamp names keep successive shares from overwriting each other.
        File sharePicFile = new File(tempFileDir.getPath(), System.currentTimeMillis() + ".png");
        // The stream is closed even when writing fails.
        try (FileOutputStream fOut = new FileOutputStream(sharePicFile)) {
            // PNG is lossless, so the quality value 100 has no effect.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            return sharePicFile;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null tells onViewClicked to skip sharing.
        return null;
    }

}
