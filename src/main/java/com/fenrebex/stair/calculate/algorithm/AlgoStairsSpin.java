/*
 * Lists riser counts for a spiral stair from its height, outer diameter D1, inner diameter D2 and
 * total rotation angle. initView stores the activity reference, shows those four inputs and hides
 * the tip text. calculate parses them through validData, converts the three lengths to
 * centimetres, and builds one row for each riser count n in the range set by SPManager's
 * step-height limits. Each row holds the step height, the radial width, the angle per step and two
 * widths from D1 and half that angle. No sort is applied; rows are added in ascending n.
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

public class AlgoStairsSpin extends BaseSF {

    /**
     * Set by validData; after calculate's conversions the three lengths are in centimetres.
     */
    double height, externalDiameterD1, internalDiameterD2;
    /**
     * Used as entered, since no unit text is read for the angle.
     */
    double totalRotationAngle;
    /**
     * Height over the standard step height, rounded; only the row with this n is flagged.
     */
    int recommendStepNumber;

    @Override
    public void initView(CalculateActivity cS) {
        this.cS = cS;
        cS.heightLl.setVisibility(View.VISIBLE);
        cS.externalDiameterLl.setVisibility(View.VISIBLE);
        cS.internalDiameterLl.setVisibility(View.VISIBLE);
        cS.totalRotationAngleLl.setVisibility(View.VISIBLE);

        cS.tipsTv.setVisibility(View.GONE);
        cS.imgIv.setImageResource(R.drawable.stairs_spin);
    }

    @Override
    public void calculate() {
        clearResult();

        String heightStr = cS.heightEt.getText().toString();
        String externalDiameterStr = cS.externalDiameterEt.getText().toString();
        String internalDiameterStr = cS.internalDiameterEt.getText().toString();
        String totalRotationAngleStr = cS.totalRotationAngleEt.getText().toString();
        String heightUnit = cS.heightUnitTv.getText().toString();
        String externalDiameterUnit = cS.externalDiameterUnitTv.getText().toString();
        String internalDiameterUnit = cS.internalDiameterUnitTv.getText().toString();

        List<String> headers = new LinkedList<>();
        List<List<String>> dataSets = new LinkedList<>();
        // Seven widths matching the seven headers below in order.
        List<Integer> colWids = Arrays.asList(2, 2, 2, 2, 2, 2, 1);

        headers.add(ResourcesManager.getString(R.string.step_number));
        headers.add(ResourcesManager.getString(R.string.step_width_p) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
        headers.add(ResourcesManager.getString(R.string.step_height_r) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
        headers.add(ResourcesManager.getString(R.string.center_angle) + "\n" + ResourcesManager.getString(R.string.degree));
        headers.add(ResourcesManager.getString(R.string.internal_width_w1) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
        headers.add(ResourcesManager.getString(R.string.external_width_w2) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
        headers.add(ResourcesManager.getString(R.string.recommend));

        try {
            // validData returns false after its own toast for an empty or zero input; non-numeric
            // text ends in the catch instead.
            if (!validData(heightStr, externalDiameterStr, internalDiameterStr, totalRotationAngleStr)) return;
        } catch (NumberFormatException e) {
            ToastUtils.showShort("请输入正确的数字");
            return;
        }

        // Each length gets m ×100, dm ×10, mm ÷10, and any other unit text leaves it unchanged.
        switch (heightUnit) {
            case "m":
                height *= 100;
                break;
            case "dm":
                height *= 10;
                break;
            case "mm":
                height /= 10;
                break;
        }

        switch (externalDiameterUnit) {
            case "m":
                externalDiameterD1 *= 100;
                break;
            case "dm":
                externalDiameterD1 *= 10;
                break;
            case "mm":
                externalDiameterD1 /= 10;
                break;
        }

        switch (internalDiameterUnit) {
            case "m":
                internalDiameterD2 *= 100;
                break;
            case "dm":
                internalDiameterD2 *= 10;
                break;
            case "mm":
                internalDiameterD2 /= 10;
                break;
        }

        // 根据踏步高度R定义级数范围
        int maxNumber = (int) Math.floor(new BigDecimal(height).divide(new BigDecimal(SPManager.getMinStepHeight()), cS.accuracy, RoundingMode.HALF_UP).doubleValue());
        // Unlike the two-flight calculators, these quotients are rounded to cS.accuracy places
        // rather than 2 before floor and ceil. Height 280 with limits 15 and 18 gives 18.67 → 18
        // and 15.56 → 16, so n runs from 16 to 18.
        int minNumber = (int) Math.ceil(new BigDecimal(height).divide(new BigDecimal(SPManager.getMaxStepHeight()), cS.accuracy, RoundingMode.HALF_UP).doubleValue());
        // 280 / 17 = 16.47 rounds to 16.
        recommendStepNumber = (int) Math.round(new BigDecimal(height).divide(new BigDecimal(SPManager.getStandardStepHeight()), cS.accuracy, RoundingMode.HALF_UP).doubleValue());

        // The guard below skips n = 1, so a range of only 1 produces no rows and the no-result
        // text.
        for (int n = minNumber; n <= maxNumber; n++) {
            // 确保至少有一个阶梯级，即n至少为2
            if (n > 1) {
                List<String> temp = new LinkedList<>();

                // R is the height over n risers, e.g. 280 / 16 = 17.5.
                double R = new BigDecimal(height).divide(new BigDecimal(n), cS.accuracy, RoundingMode.HALF_UP).doubleValue();
                // p is half of D1 − D2 and does not depend on n, so every row repeats it; D1 200
                // and D2 40 give 80.
                double p = new BigDecimal(externalDiameterD1 - internalDiameterD2).divide(new BigDecimal(2), cS.accuracy, RoundingMode.HALF_UP).doubleValue();
                // a splits the total angle evenly over n steps, e.g. 360 / 16 = 22.5.
                double a = new BigDecimal(totalRotationAngle).divide(new BigDecimal(n), cS.accuracy, RoundingMode.HALF_UP).doubleValue();
                // Both widths scale D1 by a trigonometric function of a / 2 after aToR; w1 uses
                // the sine and w2 the tangent.
                String w1 = cS.df.format(externalDiameterD1 * Math.sin(aToR(a / 2)));
                String w2 = cS.df.format(Math.tan(aToR(a / 2)) * externalDiameterD1);

                // Only the step count matters here, as there is no tread-count range.
                int isRecommended = (recommendStepNumber == n) ? 1 : 0;

                // Cells follow the header order: n, p, R, a, w1, w2 and the 1/0 flag.
                temp.add(String.valueOf(n));
                temp.add(String.valueOf(p));
                temp.add(String.valueOf(R));
                temp.add(String.valueOf(a));
                temp.add(w1);
                temp.add(w2);
                temp.add(String.valueOf(isRecommended));

                dataSets.add(temp);
            }
        }

        // With seven headers always present, only an empty dataSets shows the no-result text.
        if (headers.isEmpty() || dataSets.isEmpty()) {
            cS.resultTv.setText(ResourcesManager.getString(R.string.no_result));
        } else {
            showTable(headers, dataSets, colWids);
        }
    }

    /**
     * Checks height, D1, D2 and the angle in that order and stops at the first empty or zero value
     * with a toast. Each value is stored in its field as soon as it parses, and a
     * NumberFormatException from Double.valueOf is caught in calculate.
     */
    private boolean validData(String heightStr, String externalDiameterStr, String internalDiameterStr, String totalRotationAngleStr) {
        if (TextUtils.isEmpty(heightStr)) {
            ToastUtils.showShort("\u9ad8H\u4e0d\u80fd\u4e3a\u7a7a");
            return false;
        }
        height = Double.valueOf(heightStr);

        if (height == 0) {
            ToastUtils.showShort("\u9ad8H\u4e0d\u80fd\u4e3a0");
            return false;
        }

        if (TextUtils.isEmpty(externalDiameterStr)) {
            ToastUtils.showShort("\u5916\u76f4\u5f84D1\u4e0d\u80fd\u4e3a\u7a7a");
            return false;
        }
        externalDiameterD1 = Double.valueOf(externalDiameterStr);

        if (externalDiameterD1 == 0) {
            ToastUtils.showShort("\u5916\u76f4\u5f84D1\u4e0d\u80fd\u4e3a0");
            return false;
        }

        if (TextUtils.isEmpty(internalDiameterStr)) {
            ToastUtils.showShort("\u5185\u76f4\u5f84D2\u4e0d\u80fd\u4e3a\u7a7a");
            return false;
        }
        internalDiameterD2 = Double.valueOf(internalDiameterStr);

        if (internalDiameterD2 == 0) {
            ToastUtils.showShort("\u5185\u76f4\u5f84D2\u4e0d\u80fd\u4e3a0");
            return false;
        }

        if (TextUtils.isEmpty(totalRotationAngleStr)) {
            ToastUtils.showShort("\u603b\u65cb\u8f6c\u89d2\u5ea6A\u4e0d\u80fd\u4e3a\u7a7a");
            return false;
        }
        // The angle's only check is against exact zero.
        totalRotationAngle = Double.valueOf(totalRotationAngleStr);

        if (totalRotationAngle == 0) {
            ToastUtils.showShort("\u603b\u65cb\u8f6c\u89d2\u5ea6A\u4e0d\u80fd\u4e3a0");
            return false;
        }

        return true;
    }
}
