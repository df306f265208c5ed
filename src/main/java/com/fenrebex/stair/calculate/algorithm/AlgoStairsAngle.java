/*
 * Lists the possible step counts for a straight stair of a given height at a given slope angle.
 * calculate has validData fill height and angle and converts height to centimetres. It bounds the
 * step count by the stored minimum and maximum step heights. For each count above 1 it derives the
 * rise, the tread from the angle and the run length in metres, flagging the count nearest the
 * stored standard step height. The rows go to showTable, or a no-result text is shown if none
 * qualify.
 */
package com.fenrebex.stair.calculate.algorithm;

import android.text.TextUtils;
import android.view.View;

import com.fenrebex.stair.R;
import com.fenrebex.stair.calculate.BaseSF;
import com.fenrebex.stair.calculate.CalculateActivity;
import com.fenrebex.stair.utils.ResourcesManager;
import com.fenrebex.stair.utils.SPManager;
import com.fenrebex.stair.utils.ToastUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 直跑线算法
 */
public class AlgoStairsAngle extends BaseSF {

    /**
     * Set by validData, with height then rescaled to centimetres by calculate; recommendStepNumber
     * marks the row that gets 1 in the last column.
     */
    private double height;
    private double angle;
    private int recommendStepNumber;

    @Override
    public void initView(CalculateActivity cS) {
        this.cS = cS;
        cS.heightLl.setVisibility(View.VISIBLE);
        cS.angleLl.setVisibility(View.VISIBLE);
        cS.tipsTv.setVisibility(View.GONE);
        cS.imgIv.setImageResource(R.drawable.stairs_normal);
    }

    @Override
    public void calculate() {
        clearResult();
        String heightStr = cS.heightEt.getText().toString();
        String angleStr = cS.angleEt.getText().toString();
        String heightUnit = cS.heightUnitTv.getText().toString();
        List<String> headList = new LinkedList<>();
        List<List<String>> dataList = new LinkedList<>();
        List<Integer> weightList = Arrays.asList(2, 2, 2, 2, 1);
        headList.add(ResourcesManager.getString(R.string.step_number));
        headList.add(ResourcesManager.getString(R.string.step_width_p) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
        headList.add(ResourcesManager.getString(R.string.step_height_r) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
        headList.add(ResourcesManager.getString(R.string.length_l) + "\n" + ResourcesManager.getString(R.string.m_brackets));
        headList.add(ResourcesManager.getString(R.string.recommend));
        boolean valid;
        try {
            valid = validData(heightStr, angleStr);
        } catch (NumberFormatException e) {
            ToastUtils.showShort("请输入正确的数字");
            return;
        }
        if (valid) {
            //梯高 m dm cm mm 转为cm
            switch (heightUnit) {
                case "m":
                    height = height * 100;
                    break;
                case "dm":
                    height = height * 10;
                    break;
                case "mm":
                    height = height / 10;
                    break;
                case "cm":
                default:
                    break;
            }
            // The fewest steps come from the tallest allowed rise and the most from the lowest.
            // Example, with limits 15 and 18, a standard of 16.5 and a height of 300: maxNumber is
            // floor(20) = 20, minNumber is ceil(16.67) = 17 and the recommendation is round(18.18)
            // = 18. Each BigDecimal is built from the exact double and divided HALF_UP to
            // cS.accuracy places.
            int maxNumber = (int) Math.floor(new BigDecimal(height).divide(new BigDecimal(SPManager.getMinStepHeight()), cS.accuracy, RoundingMode.HALF_UP).doubleValue());
            int minNumber = (int) Math.ceil(new BigDecimal(height).divide(new BigDecimal(SPManager.getMaxStepHeight()), cS.accuracy, RoundingMode.HALF_UP).doubleValue());
            recommendStepNumber = (int) Math.round(new BigDecimal(height).divide(new BigDecimal(SPManager.getStandardStepHeight()), cS.accuracy, RoundingMode.HALF_UP).doubleValue());
            double resultRise;
            double resultTread;
            // Counts of 1 or less are skipped, and if minNumber exceeds maxNumber no row is made.
            for (int number = minNumber; number <= maxNumber; number++) {
                if (number > 1) {
                    List<String> data = new LinkedList<>();
                    // Rise is height / number and tread is rise / tan(angle), so the slope matches
                    // the angle. The run covers number - 1 treads and is divided by 100 to give
                    // metres. Continuing the example at 30°, 18 steps give a rise of 16.67, a
                    // tread of about 28.87 and a length of about 4.91.
                    resultRise = new BigDecimal(height).divide(new BigDecimal(number), cS.accuracy, RoundingMode.HALF_UP).doubleValue();
                    resultTread = new BigDecimal(resultRise).divide(new BigDecimal(Math.tan(aToR(angle))), cS.accuracy, RoundingMode.HALF_UP).doubleValue();
                    double resultLength = new BigDecimal(resultTread).multiply(new BigDecimal(number - 1)).divide(new BigDecimal(100), cS.accuracy, RoundingMode.HALF_UP).doubleValue();
                    int isRecommend = recommendStepNumber == number ? 1 : 0;
                    data.add(String.valueOf(number));
                    data.add(String.valueOf(resultTread));
                    data.add(String.valueOf(resultRise));
                    data.add(String.valueOf(resultLength));
                    data.add(String.valueOf(isRecommend));
                    dataList.add(data);
                }
            }
            // headList always holds five headers here, so the no-result text appears exactly when
            // no row was added.
            if (headList.isEmpty() || dataList.isEmpty()) {
                cS.resultTv.setText(ResourcesManager.getString(R.string.no_result));
            } else {
                showTable(headList, dataList, weightList);
            }
        }
    }

    /**
     * Height is required and must not be 0. The angle is required and must lie strictly between 0
     * and 90 so that its tangent is positive and finite.
     */
    private boolean validData(String heightStr, String angleStr) {
        //梯高
        if (!TextUtils.isEmpty(heightStr)) {
            // Double.valueOf throws NumberFormatException on non-numeric text, which calculate
            // catches; the value is stored before it is checked.
            height = Double.valueOf(heightStr);
            if (height == 0) {
                ToastUtils.showShort("楼梯高H不能为0");
                return false;
            }
        } else {
            ToastUtils.showShort("楼梯高H不能为空");
            return false;
        }
        //角度
        if (!TextUtils.isEmpty(angleStr)) {
            angle = Double.valueOf(angleStr);
            if (angle <= 0) {
                ToastUtils.showShort("角度不能小于0°");
                return false;
            } else if (angle >= 90) {
                ToastUtils.showShort("角度不能大于90°");
                return false;
            }
        } else {
            ToastUtils.showShort("角度不能为空");
            return false;
        }
        return true;
    }

}
