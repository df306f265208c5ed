/*
 * Shows a dialog with a title and a wheel of choices for picking a length unit, preselects the
 * wheel from the unit passed to the constructor, and reports the chosen unit through
 * OnSureClickListener when the sure button is pressed. The constructor only stores its arguments;
 * onCreate inflates the layout, binds the views through ButterKnife, then fills the wheel, and the
 * cancel button dismisses the dialog.
 */
package com.fenrebex.stair.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrebex.stair.R;
import com.fenrebex.stair.view.WheelView.WheelView;

import java.util.List;

/**
 * 单位选择弹窗
 */
public class WheelSelectDialog extends AlertDialog {

    private Context mContext;
    private String title;
    private List<String> selectList;
    private String preUnit;

    /**
     * Takes the current unit so onCreate can preselect it; selectList goes to the wheel as is, so
     * its order must match the indexes used in onCreate: mm, cm, dm, m.
     */
    public WheelSelectDialog(Context context,String title,List<String> selectList,String unit) {
        super(context);
        this.mContext = context;
        this.title = title;
        this.selectList = selectList;
        this.preUnit = unit;
    }

    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.tv_cancel)
    TextView cancelTv;
    @BindView(R.id.tv_sure)
    TextView sureTv;
    @BindView(R.id.wv_select)
    WheelView selectWv;

    public interface OnSureClickListener{
        void onSure(String selectNum);
    }
    private OnSureClickListener sureListener;
    /**
     * Expects to be called before the user presses sure, since the sure handler calls the listener
     * directly.
     */
    public void setOnSureClickListener(OnSureClickListener listener) {
        this.sureListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wheel_select);
        // Binding has to follow setContentView, because the generated binder looks the views up in
        // the window's decor view.
        ButterKnife.bind(this);

        titleTv.setText(title);
        selectWv.setItems(selectList);
        // Maps the incoming unit to a wheel index, e.g. "cm" selects index 1; any other unit makes
        // no setSeletion call. A String switch throws NullPointerException on null, so preUnit
        // must be non-null.
        switch (preUnit) {
            case "mm":
                selectWv.setSeletion(0);
                break;
            case "cm":
                selectWv.setSeletion(1);
                break;
            case "dm":
                selectWv.setSeletion(2);
                break;
            case "m":
                selectWv.setSeletion(3);
                break;
        }

        sureTv.setOnClickListener(v -> {
            String sureStr = "";
            // Reverses the mapping above, e.g. index 2 yields "dm"; an index outside 0 to 3 leaves
            // sureStr empty, and that empty string is what onSure receives.
            switch (selectWv.getSelectedIndex()) {
                case 0:
                    sureStr = "mm";
                    break;
                case 1:
                    sureStr = "cm";
                    break;
                case 2:
                    sureStr = "dm";
                    break;
                case 3:
                    sureStr = "m";
                    break;
            }
            sureListener.onSure(sureStr);

        });
        cancelTv.setOnClickListener(v -> dismiss());
    }

}
