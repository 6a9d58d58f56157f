/*
 * Collects text, colours, position and a listener through chained setters into plain fields, then
 * builds its views in code when shown. The view is a message, a 1 px divider and a row of two
 * equal-width buttons. onCreateView and onStart read those fields, so the setters must run before
 * showDialog. The buttons only call the listener and never dismiss the dialog themselves, so
 * closing it is left to the listener's code.
 */
package com.calvatra.hengan.widget.dialog;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatra.hengan.R;

/**
 * A message with two buttons (left and right). The setters chain; showDialog shows it on the
 * activity's fragment manager.
 */
public class GeneralDialog extends DialogFragment {

    public interface OnClickListener {
        void leftClick();

        void rightClick();
    }

    private String content;
    private String leftText;
    private String rightText;
    /** 0 the left button, 1 the right one, -1 none. */
    private int boldWhich = -1;
    /**
     * A colour value passed straight to setTextColor, not a resource id.
     */
    private int boldColor;
    private OnClickListener listener;
    /**
     * The default false puts the dialog at the bottom.
     */
    private boolean center;

    public GeneralDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public GeneralDialog setLeftBtnText(String leftText) {
        this.leftText = leftText;
        return this;
    }

    public GeneralDialog setRightBtnText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    /**
     * which is compared with 0 for the left and 1 for the right button. Any other value leaves
     * both buttons gray and normal weight.
     */
    public GeneralDialog setBoldBtn(int which, int color) {
        this.boldWhich = which;
        this.boldColor = color;
        return this;
    }

    public GeneralDialog setOnClickListener(OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    /** true: in the middle of the screen; false: at its bottom. */
    public GeneralDialog setLocation(boolean center) {
        this.center = center;
        return this;
    }

    public void showDialog(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), "GeneralDialog");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before the fragment creates its dialog. Theme 0 keeps the default theme and
        // only drops the title.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        float density = getResources().getDisplayMetrics().density;
        // 20 dp of padding around the message. The buttons get half of it above and below: a
        // density of 3 gives 60 px and 30 px.
        int pad = (int) (20 * density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.drawable.shape_white_bg);

        TextView tvContent = new TextView(getContext());
        tvContent.setText(content);
        tvContent.setTextColor(getResources().getColor(R.color.text_dark));
        tvContent.setTextSize(16);
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setPadding(pad, pad, pad, pad);
        root.addView(tvContent);

        View line = new View(getContext());
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // The divider is 1 px high whatever the density.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(getContext());
        root.addView(buttons);
        // The indexes 0 and 1 passed here are what boldWhich is matched against.
        TextView left = addButton(buttons, leftText, 0, pad / 2);
        TextView right = addButton(buttons, rightText, 1, pad / 2);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener a click does nothing, and the dialog stays open.
                if (listener != null) listener.leftClick();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.rightClick();
            }
        });
        return root;
    }

    private TextView addButton(LinearLayout buttons, String text, int which, int pad) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, pad, 0, pad);
        button.setTextColor(getResources().getColor(R.color.color_gray_text));
        // Overrides the gray default only for the button chosen by setBoldBtn.
        if (which == boldWhich) {
            button.setTextColor(boldColor);
            button.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // Width 0 with weight 1 splits the row's width evenly between the two buttons.
        buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window exists by onStart. The transparent background leaves only the root's
        // drawable visible. The width is 80% of the screen, cut to whole pixels: 1080 px gives 864
        // px.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(center ? Gravity.CENTER : Gravity.BOTTOM);
        window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
