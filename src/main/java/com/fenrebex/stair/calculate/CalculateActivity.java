/*
 * Hosts the stair and railing calculators on one screen: the title passed in the launching intent
 * picks one calculator object, which is handed this activity and later run by the calculate
 * button. onCreate runs four steps in an order that matters. initViews binds the views and builds
 * the number formats, initViewData restores units, reads the intent and picks the calculator,
 * initListeners wires buttons that call into that calculator, and loadAd requests a banner. Unit
 * labels are shared between a wheel dialog and preferences under the "unit" group, so a picked
 * unit is shown again on the next launch. The illustration dialog leads to login or a custom-size
 * screen and resumes through onActivityResult.
 */
package com.fenrebex.stair.calculate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrebex.stair.R;
import com.fenrebex.stair.activity.CustomSizeActivity;
import com.fenrebex.stair.activity.LoginActivity;
import com.fenrebex.stair.activity.PhotoActivity;
import com.fenrebex.stair.base.Constants;
import com.fenrebex.stair.base.Data;
import com.fenrebex.stair.bean.PersonBean;
import com.fenrebex.stair.calculate.algorithm.AlgoRailingDiagonalNumber;
import com.fenrebex.stair.calculate.algorithm.AlgoRailingDiagonalSpace;
import com.fenrebex.stair.calculate.algorithm.AlgoRailingNumber;
import com.fenrebex.stair.calculate.algorithm.AlgoRailingSpace;
import com.fenrebex.stair.calculate.algorithm.AlgoStairsAngle;
import com.fenrebex.stair.calculate.algorithm.AlgoStairsEasy;
import com.fenrebex.stair.calculate.algorithm.AlgoStairsL1;
import com.fenrebex.stair.calculate.algorithm.AlgoStairsL2;
import com.fenrebex.stair.calculate.algorithm.AlgoStairsLAll;
import com.fenrebex.stair.calculate.algorithm.AlgoStairsLength;
import com.fenrebex.stair.calculate.algorithm.AlgoStairsSecondOrder;
import com.fenrebex.stair.calculate.algorithm.AlgoStairsSecondTransitionAll;
import com.fenrebex.stair.calculate.algorithm.AlgoStairsSecondTransitionL1;
import com.fenrebex.stair.calculate.algorithm.AlgoStairsSecondTransitionL2;
import com.fenrebex.stair.calculate.algorithm.AlgoStairsSpin;
import com.fenrebex.stair.calculate.algorithm.AlgoStairsThirdTransition;
import com.fenrebex.stair.calculate.algorithm.AlgoStairsThirdTransitionAll;
import com.fenrebex.stair.calculate.algorithm.AlgoStairsThirdTransitionBoth;
import com.fenrebex.stair.dialog.StairDialog;
import com.fenrebex.stair.dialog.WheelSelectDialog;
import com.fenrebex.stair.utils.DensityUtil;
import com.fenrebex.stair.utils.LoginUtil;
import com.fenrebex.stair.utils.ResourcesManager;
import com.fenrebex.stair.utils.SPManager;
import com.fenrebex.stair.utils.ToastUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;

/**
 * The fields are public, so code outside this class that is given the activity can read the inputs
 * and write the results. Each field stays null until initViews runs, so nothing may touch them
 * before onCreate has called it.
 */
public class CalculateActivity extends AppCompatActivity {

    public ImageView backIv;
    public TextView titleTv;
    public ImageView imgIv;
    public TextView tipsTv;
    public ImageView resultIv;
    public EditText heightEt;
    public EditText widthEt;
    public EditText lengthEt;
    public EditText stepHeightEt;
    public EditText stepWidthEt;
    public EditText angleEt;
    public EditText firstLengthEt;
    public EditText secondLengthEt;
    public EditText thirdLengthEt;
    public EditText platformLengthEt;
    public EditText externalDiameterEt;
    public EditText internalDiameterEt;
    public EditText totalRotationAngleEt;
    public EditText innerFrameLengthEt;
    public EditText railingWidthEt;
    public EditText railingSpaceEt;
    public EditText hypotenuseEt;
    public EditText headSpaceEt;
    public EditText tailSpaceEt;
    public EditText railingCountEt;

    /**
     * resultIv, resultTv and resultTl are the output area; clear() hides, empties and strips them,
     * so whatever fills them must expect to start from that reset state.
     */
    public TextView resultTv;
    public TableLayout resultTl;
    public TextView illustrationTv;
    private Button clearBtn;
    private Button calculateBtn;

    /**
     * Unit label views, one per length input, each showing a string picked from unitList or the
     * default from R.string.cm. railingCountTv is bound with them but gets no unit listener and is
     * not restored by getUnit.
     */
    public TextView heightUnitTv;
    public TextView widthUnitTv;
    public TextView lengthUnitTv;
    public TextView stepHeightUnitTv;
    public TextView stepWidthUnitTv;
    public TextView firstLengthUnitTv;
    public TextView secondLengthUnitTv;
    public TextView thirdLengthUnitTv;
    public TextView platformLengthUnitTv;
    public TextView externalDiameterUnitTv;
    public TextView internalDiameterUnitTv;
    public TextView innerFrameLengthUnitTv;
    public TextView railingWidthUnitTv;
    public TextView railingSpaceUnitTv;
    public TextView hypotenuseUnitTv;
    public TextView headSpaceUnitTv;
    public TextView tailSpaceUnitTv;
    public TextView railingCountTv;

    /**
     * Row containers around each input, bound here but never shown or hidden in this class; they
     * are public so code that receives the activity can reach them.
     */
    public LinearLayout heightLl;
    public LinearLayout widthLl;
    public LinearLayout lengthLl;
    public LinearLayout stepHeightLl;
    public LinearLayout stepWidthLl;
    public LinearLayout angleLl;
    public LinearLayout firstLengthLl;
    public LinearLayout secondLengthLl;
    public LinearLayout thirdLengthLl;
    public LinearLayout platformLengthLl;
    public LinearLayout externalDiameterLl;
    public LinearLayout internalDiameterLl;
    public LinearLayout totalRotationAngleLl;
    public LinearLayout innerFrameLengthLl;
    public LinearLayout railingWidthLl;
    public LinearLayout railingSpaceLl;
    public LinearLayout hypotenuseLl;
    public LinearLayout headSpaceLl;
    public LinearLayout tailSpaceLl;
    public LinearLayout railingCountLl;

    /**
     * Both values come from the launching intent in initViewData; title chooses the calculator,
     * and index chooses the image opened by imgIv.
     */
    public String title;
    public int index;
    /**
     * Maximum decimal places for df, read from preferences once in initViews; a changed setting
     * only takes effect the next time the screen is created.
     */
    public int accuracy;
    private FrameLayout fl_ad;
    /**
     * mTTAdNative is created in initViews and used by loadAd. mTTAd keeps the loaded banner so
     * onDestroy can release it.
     */
    private TTAdNative mTTAdNative;
    private TTNativeExpressAd mTTAd;

    /**
     * df formats lengths to `accuracy` places without grouping, and angleDf formats angles to one
     * place; both round half up and follow the device locale.
     */
    public NumberFormat df;
    public NumberFormat angleDf;

    /**
     * Four metric unit strings offered by the wheel dialog. Whatever is picked is stored and shown
     * verbatim, so any unit parsing elsewhere has to match these exact strings.
     */
    private List<String> unitList = Arrays.asList("毫米(mm)", "厘米(cm)", "分米(dm)", "米(m)");

    /**
     * The one calculator chosen by title in initViewData; the calculate button calls it, so
     * initListeners must run after initViewData has set it.
     */
    BaseSF baseSF;
    /**
     * person is loaded in initViewData only when the "isAdOpen" flag is true, and again after a
     * login result. Otherwise it stays null, and showIllustration then asks the user to log in.
     */
    private PersonBean person;


    /**
     * initViews must come first because every later step uses the bound views, and initListeners
     * must follow initViewData because its calculate handler calls baseSF.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initViewData();
        initListeners();
        loadAd();
    }

    public void initViews() {
        // The layout must be inflated before any findViewById call below, or each lookup would
        // return null.
        setContentView(R.layout.activity_calculate);
        titleTv = findViewById(R.id.tv_title);
        imgIv = findViewById(R.id.iv_img);
        tipsTv = findViewById(R.id.tv_tips);

        heightLl = findViewById(R.id.ll_height);
        widthLl = findViewById(R.id.ll_width);
        lengthLl = findViewById(R.id.ll_length);
        stepHeightLl = findViewById(R.id.ll_step_height);
        stepWidthLl = findViewById(R.id.ll_step_width);
        angleLl = findViewById(R.id.ll_angle);
        firstLengthLl = findViewById(R.id.ll_first_length);
        secondLengthLl = findViewById(R.id.ll_second_length);
        thirdLengthLl = findViewById(R.id.ll_third_length);
        platformLengthLl = findViewById(R.id.ll_platform_length);
        externalDiameterLl = findViewById(R.id.ll_external_diameter);
        internalDiameterLl = findViewById(R.id.ll_internal_diameter);
        totalRotationAngleLl = findViewById(R.id.ll_total_rotation_angle);
        innerFrameLengthLl = findViewById(R.id.ll_inner_frame_length);
        railingWidthLl = findViewById(R.id.ll_railing_width);
        railingSpaceLl = findViewById(R.id.ll_railing_space);
        hypotenuseLl = findViewById(R.id.ll_hypotenuse);
        headSpaceLl = findViewById(R.id.ll_head_space);
        tailSpaceLl = findViewById(R.id.ll_tail_space);
        railingCountLl = findViewById(R.id.ll_railing_count);

        heightEt = findViewById(R.id.et_height);
        widthEt = findViewById(R.id.et_width);
        lengthEt = findViewById(R.id.et_length);
        stepHeightEt = findViewById(R.id.et_step_height);
        stepWidthEt = findViewById(R.id.et_step_width);
        angleEt = findViewById(R.id.et_angle);
        firstLengthEt = findViewById(R.id.et_first_length);
        secondLengthEt = findViewById(R.id.et_second_length);
        thirdLengthEt = findViewById(R.id.et_third_length);
        platformLengthEt = findViewById(R.id.et_platform_length);
        externalDiameterEt = findViewById(R.id.et_external_diameter);
        internalDiameterEt = findViewById(R.id.et_internal_diameter);
        totalRotationAngleEt = findViewById(R.id.et_total_rotation_angle);
        innerFrameLengthEt = findViewById(R.id.et_inner_frame_length);
        railingWidthEt = findViewById(R.id.et_railing_width);
        railingSpaceEt = findViewById(R.id.et_railing_space);
        hypotenuseEt = findViewById(R.id.et_hypotenuse);
        headSpaceEt = findViewById(R.id.et_head_space);
        tailSpaceEt = findViewById(R.id.et_tail_space);
        railingCountEt = findViewById(R.id.et_railing_count);

        heightUnitTv = findViewById(R.id.tv_height_unit);
        widthUnitTv = findViewById(R.id.tv_width_unit);
        lengthUnitTv = findViewById(R.id.tv_length_unit);
        stepHeightUnitTv = findViewById(R.id.tv_step_height_unit);
        stepWidthUnitTv = findViewById(R.id.tv_step_width_unit);
        firstLengthUnitTv = findViewById(R.id.tv_first_length_unit);
        secondLengthUnitTv = findViewById(R.id.tv_second_length_unit);
        thirdLengthUnitTv = findViewById(R.id.tv_third_length_unit);
        platformLengthUnitTv = findViewById(R.id.tv_platform_length_unit);
        externalDiameterUnitTv = findViewById(R.id.tv_external_diameter_unit);
        internalDiameterUnitTv = findViewById(R.id.tv_internal_diameter_unit);
        innerFrameLengthUnitTv = findViewById(R.id.tv_inner_frame_length_unit);
        railingWidthUnitTv = findViewById(R.id.tv_railing_width_unit);
        railingSpaceUnitTv = findViewById(R.id.tv_railing_space_unit);
        hypotenuseUnitTv = findViewById(R.id.tv_hypotenuse_unit);
        headSpaceUnitTv = findViewById(R.id.tv_head_space_unit);
        tailSpaceUnitTv = findViewById(R.id.tv_tail_space_unit);
        railingCountTv = findViewById(R.id.tv_railing_count);

        backIv = findViewById(R.id.iv_back);
        resultIv = findViewById(R.id.iv_result);
        resultTv = findViewById(R.id.tv_result);
        resultTl = findViewById(R.id.tl_result);
        illustrationTv = findViewById(R.id.tv_illustration);

        fl_ad = findViewById(R.id.fl_ad);
        clearBtn = findViewById(R.id.btn_clear);
        calculateBtn = findViewById(R.id.btn_calculate);

        // The ad loader is created here so loadAd, which runs last in onCreate, has it ready.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);

        accuracy = SPManager.getAccuracy();
        // Grouping is disabled, so with accuracy 0 a value of 1234.5 formats as "1235" rather than
        // "1,235".
        df = NumberFormat.getNumberInstance();
        df.setGroupingUsed(false);
        df.setMaximumFractionDigits(accuracy);
        df.setRoundingMode(RoundingMode.HALF_UP);
        // angleDf keeps one decimal place, so 33.25 becomes "33.3" under HALF_UP; unlike df, its
        // grouping is left at the default.
        angleDf = NumberFormat.getNumberInstance();
        angleDf.setMaximumFractionDigits(1);
        angleDf.setRoundingMode(RoundingMode.HALF_UP);
    }

    /**
     * Restores the units, reads the intent extras, decides whether the ad container shows, then
     * picks the calculator and lets it set up the screen.
     */
    public void initViewData() {
        // The unit labels are filled before the calculator's initView runs, so the calculator sees
        // the restored units rather than the layout defaults.
        getUnit();
        title = getIntent().getStringExtra("name");
        // A missing "index" extra falls back to 0, which selects the first entry of Data.insideImg
        // when the image is tapped.
        index = getIntent().getIntExtra("index", 0);
        titleTv.setText(title);
        // The ad container's visibility is only set when the stored flag is true; otherwise it
        // keeps whatever visibility the layout gives it.
        if (SPManager.readBoolean("calculate", "isAdOpen", false)) {
            person = LoginUtil.getPerson();
            if (person != null) {
                // Users with isVip equal to 1 get the ad area removed with GONE, which also frees
                // its space. Anyone else, including someone who is not logged in, sees it.
                fl_ad.setVisibility(person.isVip == 1 ? View.GONE : View.VISIBLE);
            } else {
                fl_ad.setVisibility(View.VISIBLE);
            }
        }

        // The calculator is picked by exact match on the displayed title text, so the titles sent
        // by the launching screen must equal these case labels character for character.
        switch (title) {
            case "三折楼梯(自定义)":
                baseSF = new AlgoStairsThirdTransition();
                break;
            case "三折楼梯(全等分)":
                baseSF = new AlgoStairsThirdTransitionAll();
                break;
            case "三折楼梯(双边等分)":
                baseSF = new AlgoStairsThirdTransitionBoth();
                break;
            case "L型楼梯(全段)":
                baseSF = new AlgoStairsLAll();
                break;
            case "L型楼梯(L1)":
                baseSF = new AlgoStairsL1();
                break;
            case "L型楼梯(L2)":
                baseSF = new AlgoStairsL2();
                break;
            case "旋转楼梯":
                baseSF = new AlgoStairsSpin();
                break;
            case "两折楼梯(全段)":
                baseSF = new AlgoStairsSecondTransitionAll();
                break;
            case "两折楼梯(L1)":
                baseSF = new AlgoStairsSecondTransitionL1();
                break;
            case "两折楼梯(L2)":
                baseSF = new AlgoStairsSecondTransitionL2();
                break;
            case "角度计算":
                baseSF = new AlgoStairsAngle();
                break;
            case "二阶楼梯":
                baseSF = new AlgoStairsSecondOrder();
                break;
            case "简单计算":
                baseSF = new AlgoStairsEasy();
                break;
            case "楼梯长计算":
                baseSF = new AlgoStairsLength();
                break;
            case "斜栏杆计算(间距)":
                baseSF = new AlgoRailingDiagonalSpace();
                break;
            case "斜栏杆计算(数量)":
                baseSF = new AlgoRailingDiagonalNumber();
                break;
            case "栏杆计算(间距)":
                baseSF = new AlgoRailingSpace();
                break;
            case "栏杆计算(数量)":
                baseSF = new AlgoRailingNumber();
                break;
        }
        // Hands this activity to the chosen calculator so it can set up the screen for its own
        // kind of calculation.
        baseSF.initView(this);
    }

    /**
     * Connects the buttons to their actions; runs after initViewData because the calculate and
     * image handlers read baseSF and index.
     */
    public void initListeners() {
        backIv.setOnClickListener(v -> finish());
        imgIv.setOnClickListener(v -> PhotoActivity.startPhotoA(this, Data.insideImg[index]));
        clearBtn.setOnClickListener(v -> clear());

        illustrationTv.setOnClickListener(v -> showIllustration());

        // The keyboard is hidden before calculating, so any result the calculator writes below the
        // inputs is not covered by it.
        calculateBtn.setOnClickListener(v -> {
            closeSoftKeyboard();
            baseSF.calculate();
        });

        // The same listener serves all seventeen unit labels and tells them apart by view id;
        // unitListener is a field initializer, so it already exists when these lines run.
        heightUnitTv.setOnClickListener(unitListener);
        widthUnitTv.setOnClickListener(unitListener);
        lengthUnitTv.setOnClickListener(unitListener);
        stepHeightUnitTv.setOnClickListener(unitListener);
        stepWidthUnitTv.setOnClickListener(unitListener);
        firstLengthUnitTv.setOnClickListener(unitListener);
        secondLengthUnitTv.setOnClickListener(unitListener);
        thirdLengthUnitTv.setOnClickListener(unitListener);
        platformLengthUnitTv.setOnClickListener(unitListener);
        externalDiameterUnitTv.setOnClickListener(unitListener);
        internalDiameterUnitTv.setOnClickListener(unitListener);
        innerFrameLengthUnitTv.setOnClickListener(unitListener);
        railingWidthUnitTv.setOnClickListener(unitListener);
        railingSpaceUnitTv.setOnClickListener(unitListener);
        hypotenuseUnitTv.setOnClickListener(unitListener);
        headSpaceUnitTv.setOnClickListener(unitListener);
        tailSpaceUnitTv.setOnClickListener(unitListener);

    }

    /**
     * For each length input, reads the saved unit from the "unit" group using the same keys that
     * unitListener saves under. A missing or empty value falls back to the centimetre string, so a
     * first launch shows cm everywhere.
     */
    private void getUnit() {
        String height = SPManager.readString("unit", "height");
        if (!TextUtils.isEmpty(height)) {
            heightUnitTv.setText(height);
        } else {
            heightUnitTv.setText(getResources().getString(R.string.cm));
        }
        String width = SPManager.readString("unit", "width");
        if (!TextUtils.isEmpty(width)) {
            widthUnitTv.setText(width);
        } else {
            widthUnitTv.setText(getResources().getString(R.string.cm));
        }
        String length = SPManager.readString("unit", "length");
        if (!TextUtils.isEmpty(length)) {
            lengthUnitTv.setText(length);
        } else {
            lengthUnitTv.setText(getResources().getString(R.string.cm));
        }
        String stepHeight = SPManager.readString("unit", "stepHeight");
        if (!TextUtils.isEmpty(stepHeight)) {
            stepHeightUnitTv.setText(stepHeight);
        } else {
            stepHeightUnitTv.setText(getResources().getString(R.string.cm));
        }
        String stepWidth = SPManager.readString("unit", "stepWidth");
        if (!TextUtils.isEmpty(stepWidth)) {
            stepWidthUnitTv.setText(stepWidth);
        } else {
            stepWidthUnitTv.setText(getResources().getString(R.string.cm));
        }
        String firstLength = SPManager.readString("unit", "firstLength");
        if (!TextUtils.isEmpty(firstLength)) {
            firstLengthUnitTv.setText(firstLength);
        } else {
            firstLengthUnitTv.setText(getResources().getString(R.string.cm));
        }
        String secondLength = SPManager.readString("unit", "secondLength");
        if (!TextUtils.isEmpty(secondLength)) {
            secondLengthUnitTv.setText(secondLength);
        } else {
            secondLengthUnitTv.setText(getResources().getString(R.string.cm));
        }
        String thirdLength = SPManager.readString("unit", "thirdLength");
        if (!TextUtils.isEmpty(thirdLength)) {
            thirdLengthUnitTv.setText(thirdLength);
        } else {
            thirdLengthUnitTv.setText(getResources().getString(R.string.cm));
        }
        String platform = SPManager.readString("unit", "platform");
        if (!TextUtils.isEmpty(platform)) {
            platformLengthUnitTv.setText(platform);
        } else {
            platformLengthUnitTv.setText(getResources().getString(R.string.cm));
        }
        String externalDiameter = SPManager.readString("unit", "externalDiameter");
        if (!TextUtils.isEmpty(externalDiameter)) {
            externalDiameterUnitTv.setText(externalDiameter);
        } else {
            externalDiameterUnitTv.setText(getResources().getString(R.string.cm));
        }
        String internalDiameter = SPManager.readString("unit", "internalDiameter");
        if (!TextUtils.isEmpty(internalDiameter)) {
            internalDiameterUnitTv.setText(internalDiameter);
        } else {
            internalDiameterUnitTv.setText(getResources().getString(R.string.cm));
        }
        String innerFrameLength = SPManager.readString("unit", "innerFrameLength");
        if (!TextUtils.isEmpty(innerFrameLength)) {
            innerFrameLengthUnitTv.setText(innerFrameLength);
        } else {
            innerFrameLengthUnitTv.setText(getResources().getString(R.string.cm));
        }
        String railingWidth = SPManager.readString("unit", "railingWidth");
        if (!TextUtils.isEmpty(railingWidth)) {
            railingWidthUnitTv.setText(railingWidth);
        } else {
            railingWidthUnitTv.setText(getResources().getString(R.string.cm));
        }
        String railingSpace = SPManager.readString("unit", "railingSpace");
        if (!TextUtils.isEmpty(railingSpace)) {
            railingSpaceUnitTv.setText(railingSpace);
        } else {
            railingSpaceUnitTv.setText(getResources().getString(R.string.cm));
        }
        String hypotenuse = SPManager.readString("unit", "hypotenuse");
        if (!TextUtils.isEmpty(hypotenuse)) {
            hypotenuseUnitTv.setText(hypotenuse);
        } else {
            hypotenuseUnitTv.setText(getResources().getString(R.string.cm));
        }
        String headSpace = SPManager.readString("unit", "headSpace");
        if (!TextUtils.isEmpty(headSpace)) {
            headSpaceUnitTv.setText(headSpace);
        } else {
            headSpaceUnitTv.setText(getResources().getString(R.string.cm));
        }
        String tailSpace = SPManager.readString("unit", "tailSpace");
        if (!TextUtils.isEmpty(tailSpace)) {
            tailSpaceUnitTv.setText(tailSpace);
        } else {
            tailSpaceUnitTv.setText(getResources().getString(R.string.cm));
        }
    }

    /**
     * Opens the illustration dialog. Its right button checks login state and goes either to login
     * (request 101) or to the custom-size screen (request 100), whose results onActivityResult
     * handles.
     */
    private void showIllustration() {
        StairDialog dialog = new StairDialog(this, 2);
        dialog.setOnRightClickListener(() -> {
            if (person == null) {
                ToastUtils.showShort(ResourcesManager.getString(R.string.login_first));
                // The dialog is not dismissed on this path, so it is still open after login
                // returns; the right button then passes the refreshed person check and leads to
                // the custom-size screen.
                startActivityForResult(new Intent(CalculateActivity.this, LoginActivity.class), 101);
            } else {
                // The dialog is dismissed only on this path; a successful return with request 100
                // reopens a new dialog through onActivityResult.
                startActivityForResult(new Intent(CalculateActivity.this, CustomSizeActivity.class), 100);
                dialog.dismiss();
            }
        });
        dialog.setOnLeftClickListener(dialog::dismiss);
        dialog.show();
    }

    /**
     * Opens the unit wheel for the tapped label, preselecting its current text. On confirm it
     * writes the choice back to the same label and saves it under that label's preference key.
     */
    View.OnClickListener unitListener = v -> {
        String currentText;
        // The first switch only reads the current unit; an id outside the list leaves currentText
        // empty and the wheel opens with no preselection.
        switch (v.getId()) {
            case R.id.tv_height_unit:
                currentText = heightUnitTv.getText().toString();
                break;
            case R.id.tv_width_unit:
                currentText = widthUnitTv.getText().toString();
                break;
            case R.id.tv_length_unit:
                currentText = lengthUnitTv.getText().toString();
                break;
            case R.id.tv_step_height_unit:
                currentText = stepHeightUnitTv.getText().toString();
                break;
            case R.id.tv_step_width_unit:
                currentText = stepWidthUnitTv.getText().toString();
                break;
            case R.id.tv_first_length_unit:
                currentText = firstLengthUnitTv.getText().toString();
                break;
            case R.id.tv_second_length_unit:
                currentText = secondLengthUnitTv.getText().toString();
                break;
            case R.id.tv_third_length_unit:
                currentText = thirdLengthUnitTv.getText().toString();
                break;
            case R.id.tv_platform_length_unit:
                currentText = platformLengthUnitTv.getText().toString();
                break;
            case R.id.tv_external_diameter_unit:
                currentText = externalDiameterUnitTv.getText().toString();
                break;
            case R.id.tv_internal_diameter_unit:
                currentText = internalDiameterUnitTv.getText().toString();
                break;
            case R.id.tv_inner_frame_length_unit:
                currentText = innerFrameLengthUnitTv.getText().toString();
                break;
            case R.id.tv_railing_width_unit:
                currentText = railingWidthUnitTv.getText().toString();
                break;
            case R.id.tv_railing_space_unit:
                currentText = railingSpaceUnitTv.getText().toString();
                break;
            case R.id.tv_hypotenuse_unit:
                currentText = hypotenuseUnitTv.getText().toString();
                break;
            case R.id.tv_head_space_unit:
                currentText = headSpaceUnitTv.getText().toString();
                break;
            case R.id.tv_tail_space_unit:
                currentText = tailSpaceUnitTv.getText().toString();
                break;
            default:
                currentText = "";
                break;
        }
        WheelSelectDialog dialog = new WheelSelectDialog(this, getResources().getString(R.string.select_unit), unitList, currentText);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The lambda captures v, so the second switch updates the same label the user tapped. The
        // saved keys must stay the same as the ones getUnit reads, or a choice would not survive a
        // restart.
        dialog.setOnSureClickListener(data -> {
            switch (v.getId()) {
                case R.id.tv_height_unit:
                    heightUnitTv.setText(data);
                    SPManager.save("unit", "height", data);
                    break;
                case R.id.tv_width_unit:
                    widthUnitTv.setText(data);
                    SPManager.save("unit", "width", data);
                    break;
                case R.id.tv_length_unit:
                    lengthUnitTv.setText(data);
                    SPManager.save("unit", "length", data);
                    break;
                case R.id.tv_step_height_unit:
                    stepHeightUnitTv.setText(data);
                    SPManager.save("unit", "stepHeight", data);
                    break;
                case R.id.tv_step_width_unit:
                    stepWidthUnitTv.setText(data);
                    SPManager.save("unit", "stepWidth", data);
                    break;
                case R.id.tv_first_length_unit:
                    firstLengthUnitTv.setText(data);
                    SPManager.save("unit", "firstLength", data);
                    break;
                case R.id.tv_second_length_unit:
                    secondLengthUnitTv.setText(data);
                    SPManager.save("unit", "secondLength", data);
                    break;
                case R.id.tv_third_length_unit:
                    thirdLengthUnitTv.setText(data);
                    SPManager.save("unit", "thirdLength", data);
                    break;
                case R.id.tv_platform_length_unit:
                    platformLengthUnitTv.setText(data);
                    SPManager.save("unit", "platform", data);
                    break;
                case R.id.tv_external_diameter_unit:
                    externalDiameterUnitTv.setText(data);
                    SPManager.save("unit", "externalDiameter", data);
                    break;
                case R.id.tv_internal_diameter_unit:
                    internalDiameterUnitTv.setText(data);
                    SPManager.save("unit", "internalDiameter", data);
                    break;
                case R.id.tv_inner_frame_length_unit:
                    innerFrameLengthUnitTv.setText(data);
                    SPManager.save("unit", "innerFrameLength", data);
                    break;
                case R.id.tv_railing_width_unit:
                    railingWidthUnitTv.setText(data);
                    SPManager.save("unit", "railingWidth", data);
                    break;
                case R.id.tv_railing_space_unit:
                    railingSpaceUnitTv.setText(data);
                    SPManager.save("unit", "railingSpace", data);
                    break;
                case R.id.tv_hypotenuse_unit:
                    hypotenuseUnitTv.setText(data);
                    SPManager.save("unit", "hypotenuse", data);
                    break;
                case R.id.tv_head_space_unit:
                    headSpaceUnitTv.setText(data);
                    SPManager.save("unit", "headSpace", data);
                    break;
                case R.id.tv_tail_space_unit:
                    tailSpaceUnitTv.setText(data);
                    SPManager.save("unit", "tailSpace", data);
                    break;
            }
            // Dismissal happens after the switch, so an id with no matching case still closes the
            // wheel without changing any label.
            dialog.dismiss();
        });
        dialog.show();
    };

    /**
     * Request 100 from the custom-size screen reopens the illustration dialog; request 101 from
     * login reloads person so the next illustration tap passes the login check. Any other result
     * code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Constants.SUCCESS) {
            showIllustration();
        }
        if (requestCode == 101 && resultCode == Constants.SUCCESS) {
            person = LoginUtil.getPerson();
        }
    }

    /**
     * Resets the screen for a fresh calculation: every input declared here is emptied and the
     * result area is hidden and stripped. Unit labels and their saved values are left as they are.
     */
    public void clear() {
        heightEt.setText("");
        widthEt.setText("");
        lengthEt.setText("");
        stepHeightEt.setText("");
        stepWidthEt.setText("");
        angleEt.setText("");
        firstLengthEt.setText("");
        secondLengthEt.setText("");
        thirdLengthEt.setText("");
        platformLengthEt.setText("");
        externalDiameterEt.setText("");
        internalDiameterEt.setText("");
        totalRotationAngleEt.setText("");
        innerFrameLengthEt.setText("");
        railingWidthEt.setText("");
        railingSpaceEt.setText("");
        hypotenuseEt.setText("");
        headSpaceEt.setText("");
        tailSpaceEt.setText("");
        railingCountEt.setText("");

        resultIv.setVisibility(View.GONE);
        resultTv.setText("");
        // removeAllViews drops every result row, so a calculator that fills resultTl can append
        // rows without first removing old ones.
        resultTl.removeAllViews();
    }

    /**
     * Requests banner ads sized to the full screen width, binds the first one returned, and
     * renders it; the rendered view goes into fl_ad in bindAdListener.
     */
    private void loadAd() {
        Log.i("TAG", "loadAd: =======穿山甲版本号=======" + TTAdSdk.getAdManager().getSDKVersion());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")  //广告ID
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(DensityUtil.getScreenWidthDp(), DensityUtil.getScreenWidthDp() * 45f / 300f)
                .setAdCount(3)  //一次加载广告数量
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("TAG", "onError: ========code错误码======" + code + "=======message错误信息======" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty or null result only logs its size, 0 for null, and leaves the ad
                // container untouched.
                if (list == null || list.size() == 0) {
                    Log.i("TAG", "onNativeExpressAdLoad: =============" + (list == null ? 0 : list.size()));
                    return;
                }
                // Only the first of the up to three requested ads is used; it is kept in mTTAd so
                // onDestroy can release it.
                TTNativeExpressAd ad = list.get(0);
                mTTAd = ad;
                // The interval is in milliseconds, so 30 * 1000 sets a 30-second slide interval.
                ad.setSlideIntervalTime(30 * 1000);
                bindAdListener(ad);
                // Listeners are bound before render() so the render-success callback can place the
                // view into fl_ad.
                ad.render();
            }
        });
    }

    /**
     * Attaches the render, dislike and, for download ads only, download callbacks; only render
     * success and the dislike choice change the screen.
     */
    public void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The container is cleared first so a fresh render replaces the old banner instead
                // of stacking a second one under it.
                fl_ad.removeAllViews();
                fl_ad.addView(view);
            }
        });
        ad.setDislikeCallback(CalculateActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Choosing a dislike reason removes the banner from the container; the ad object
                // stays in mTTAd until onDestroy.
                fl_ad.removeAllViews();
            }
        });
        // only download-type ads get a download listener
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the ad kept from the last successful load is destroyed; if nothing loaded, mTTAd is
        // still null and this is skipped.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    /**
     * Hides the soft keyboard through the application's input service. Any view in this window
     * would do for the token; calculateBtn is used because it is the view the user just tapped.
     */
    private void closeSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) CalculateActivity.this.getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        // isActive() guards the call, so when no input is active there is nothing to hide and the
        // call is skipped.
        if (imm != null && imm.isActive())
            imm.hideSoftInputFromWindow(calculateBtn.getWindowToken(), 0);
    }

}
