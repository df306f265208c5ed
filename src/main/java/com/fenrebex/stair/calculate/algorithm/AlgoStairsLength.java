/*
 * Finds one step count for a straight stair from height H, step height R and tread width P, each
 * read as text and scaled to centimetres. calculate parses the inputs via validData and rejects an
 * R above H. It then picks whichever whole step count puts the actual step height closest to R.
 * showTable then displays a single recommended row holding the step count, the length in metres,
 * the adjusted step height and the slope angle.
 */
package com.fenrebex.stair.calculate.algorithm;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.fenrebex.stair.R;
import com.fenrebex.stair.calculate.BaseSF;
import com.fenrebex.stair.calculate.CalculateActivity;
import com.fenrebex.stair.utils.ResourcesManager;
import com.fenrebex.stair.utils.ToastUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

//楼梯高、踏步高、踏步宽→推算楼梯长度
public class AlgoStairsLength extends BaseSF {
    /**
     * Inputs from validData; calculate rescales them to centimetres and later overwrites
     * stepHeight with H divided by the chosen step count.
     */
    private double height;
    private double stepHeight;
    private double stepWidth;
    /**
     * Step count chosen by calculate and shown in the single result row.
     */
    private int recommendStepNumber;

    @Override
    public void initView(CalculateActivity calculateActivity) {
        this.cS = calculateActivity;
        cS.heightLl.setVisibility(View.VISIBLE);
        cS.stepHeightLl.setVisibility(View.VISIBLE);
        cS.stepWidthLl.setVisibility(View.VISIBLE);

        // Hides the tip text, since this calculation sets none.
        cS.tipsTv.setVisibility(View.GONE);
        cS.imgIv.setImageResource(R.drawable.stairs_normal);
    }

    @Override
    public void calculate() {
        clearResult();
        String heightString = cS.heightEt.getText().toString();
        String stepHeightString = cS.stepHeightEt.getText().toString();
        String stepWidthString = cS.stepWidthEt.getText().toString();
        String heightUnit = cS.heightUnitTv.getText().toString();
        String stepHeightUnit = cS.stepHeightUnitTv.getText().toString();
        String stepWidthUnit = cS.stepWidthUnitTv.getText().toString();

        List<String> group = new LinkedList<>();
        List<List<String>> child = new LinkedList<>();
        // Spans for the five headers below, in the same order.
        List<Integer> childSpans = Arrays.asList(2, 2, 2, 2, 1);

        group.add(ResourcesManager.getString(R.string.step_number));
        group.add(ResourcesManager.getString(R.string.length_l) + "\n" + ResourcesManager.getString(R.string.m_brackets));
        group.add(ResourcesManager.getString(R.string.step_height_r) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
        group.add(ResourcesManager.getString(R.string.angle));
        group.add(ResourcesManager.getString(R.string.recommend));
        try {
            if (!validData(heightString, stepHeightString, stepWidthString)) {
                return;
            }
        } catch (NumberFormatException e) {
            ToastUtils.showShort("请输入正确的数字");
            return;
        }
        // m, dm and mm become centimetres; any other unit text leaves the value as entered.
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
        }
        switch (stepHeightUnit) {
            case "m":
                stepHeight = stepHeight * 100;
                break;
            case "dm":
                stepHeight = stepHeight * 10;
                break;
            case "mm":
                stepHeight = stepHeight / 10;
                break;
        }
        switch (stepWidthUnit) {
            case "m":
                stepWidth = stepWidth * 100;
                break;
            case "dm":
                stepWidth = stepWidth * 10;
                break;
            case "mm":
                stepWidth = stepWidth / 10;
                break;
        }
        // R and H are compared here, both in centimetres after the switches above.
        if (stepHeight > height) {
            Toast.makeText(cS, "踏步高不能大于楼梯高度", Toast.LENGTH_SHORT).show();
            return;
        }

        // validData already rejects a zero R or P; this guard keeps the divisions below away from
        // zero, and when it fails nothing is shown.
        if (stepHeight != 0 && stepWidth != 0) {
            // n = H / R to two decimals; its ceiling and floor are the two candidate step counts,
            // and r1 and r2 are their actual step heights. For H = 300 and R = 17: n = 17.65, n1 =
            // 18, n2 = 17, r1 = 16.67, r2 = 17.65 at two decimals.
            double n = new BigDecimal(height).divide(new BigDecimal(stepHeight), 2, RoundingMode.HALF_UP).doubleValue();
            int n1 = (int) Math.ceil(n);
            int n2 = (int) Math.floor(n);
            double r1 = new BigDecimal(height).divide(new BigDecimal(n1), cS.accuracy, RoundingMode.HALF_UP).doubleValue();
            // R > H is rejected above, so n is at least 1 and n2 is never zero here.
            double r2 = new BigDecimal(height).divide(new BigDecimal(n2), cS.accuracy, RoundingMode.HALF_UP).doubleValue();
            // The count whose step height is nearer to R wins, and a tie goes to n2; in the
            // example 0.33 < 0.65, so 18 is chosen. When n is a whole number, n1 and n2 are equal.
            if (Math.abs(stepHeight - r1) < Math.abs(r2 - stepHeight)) {
                recommendStepNumber = n1;
            } else {
                recommendStepNumber = n2;
            }

            // A single step, as when R equals H, leaves no stair to describe.
            if (recommendStepNumber <= 1) {
                cS.resultTv.setText(ResourcesManager.getString(R.string.no_result));
                return;
            }

            // R is recomputed from the chosen count, 300 / 18 = 16.67, so the row shows the step
            // height actually used.
            stepHeight = new BigDecimal(height).divide(new BigDecimal(recommendStepNumber), cS.accuracy, RoundingMode.HALF_UP).doubleValue();
            // The length counts one tread fewer than steps and is given in metres: P = 27 with 18
            // steps gives 27 × 17 / 100 = 4.59.
            double l = new BigDecimal(stepWidth).multiply(new BigDecimal(recommendStepNumber - 1))
                    .divide(new BigDecimal(100), cS.accuracy, RoundingMode.HALF_UP).doubleValue();
            // The slope is atan(R / P) in radians; the result of rToA is shown with the angle
            // format and a degree sign.
            double radian = Math.atan(stepHeight / stepWidth);
            double angle = rToA(radian);

            List<String> strings = new LinkedList<>();
            strings.add(String.valueOf(recommendStepNumber));
            strings.add(String.valueOf(l));
            strings.add(String.valueOf(stepHeight));
            strings.add(cS.angleDf.format(angle) + "°");
            strings.add(String.valueOf(1));
            child.add(strings);

            // group and child each hold entries at this point, so the showTable branch is the one
            // taken.
            if (group.isEmpty() || child.isEmpty()) {
                cS.resultTv.setText(ResourcesManager.getString(R.string.no_result));
            } else {
                showTable(group, child, childSpans);
            }
        }
    }

    /**
     * Same checks as AlgoStairsLAll.validData: each field must be present and nonzero. Parsing
     * uses Double.valueOf, whose NumberFormatException calculate catches, and the first failure
     * shows a message and returns false.
     */
    private boolean validData(String heightString, String stepHeightString, String stepWidthString) {
        if (!TextUtils.isEmpty(heightString)) {
            height = Double.valueOf(heightString);
            if (height == 0.0) {
                ToastUtils.showShort("楼梯高H不能为0");
                return false;
            }
        } else {
            ToastUtils.showShort("楼梯高H不能为空");
            return false;
        }
        if (!TextUtils.isEmpty(stepHeightString)) {
            stepHeight = Double.valueOf(stepHeightString);
            if (stepHeight == 0.0) {
                Toast.makeText(cS, "踏步高R不能为0", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            ToastUtils.showShort("踏步高R不能为空");
            return false;
        }
        if (!TextUtils.isEmpty(stepWidthString)) {
            stepWidth = Double.valueOf(stepWidthString);
            if (stepWidth == 0.0) {
                Toast.makeText(cS, "踏步宽P不能为0", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            ToastUtils.showShort("踏步宽P不能为空");
            return false;
        }
        return true;
    }
}
