/*
 * Lists candidate splits of an L-shaped stair of height H, width B and leg lengths L1 and L2 into
 * two flights. initView shows the four inputs and the picture. calculate reads the text fields,
 * validData parses them into the fields, and the unit switches turn each value into centimetres.
 * Step counts between the stored step-height limits are then tried against tread counts between
 * the stored step-width limits. Each kept pair becomes a row of N1, N2, P, R, H1, L1 and L2 plus a
 * recommend flag, and the rows are sorted and handed to showTable.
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
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

//推算Ｌ1 L２
public class AlgoStairsLAll extends BaseSF {
    /**
     * Input values, set by validData in the unit shown beside each field and rescaled to
     * centimetres by calculate before any arithmetic uses them.
     */
    private double height;
    private double width;
    private double firstLength;
    private double secondLength;
    /**
     * Step count nearest to H divided by the standard step height, so 300 cm over 15 gives 20; a
     * row is flagged only when its step count equals this and its tread count equals
     * recommendTreadNumber.
     */
    private int recommendStepNumber;

    @Override
    public void initView(CalculateActivity calculateActivity) {
        this.cS = calculateActivity;
        cS.heightLl.setVisibility(View.VISIBLE);
        cS.widthLl.setVisibility(View.VISIBLE);
        cS.firstLengthLl.setVisibility(View.VISIBLE);
        cS.secondLengthLl.setVisibility(View.VISIBLE);
        cS.imgIv.setImageResource(R.drawable.stairs_l);
        cS.tipsTv.setText("该计算适用于L1、L2不需要特别精确的场景，结果会尽量贴近输入的L1、L2。");
    }

    @Override
    public void calculate() {
        clearResult();
        String heightString = cS.heightEt.getText().toString();
        String widthString = cS.widthEt.getText().toString();
        String firstLengthString = cS.firstLengthEt.getText().toString();
        String secondLengthString = cS.secondLengthEt.getText().toString();
        String heightUnit = cS.heightUnitTv.getText().toString();
        String widthUnit = cS.widthUnitTv.getText().toString();
        String firstLengthUnit = cS.firstLengthUnitTv.getText().toString();
        String secondLengthUnit = cS.secondLengthUnitTv.getText().toString();
        List<String> group = new LinkedList<>();
        List<List<String>> child = new LinkedList<>();
        // One span per header added below, in the same order, passed to showTable together with
        // the rows.
        List<Integer> childSpans = Arrays.asList(1, 1, 2, 2, 1, 1, 1, 1);

        group.add(ResourcesManager.getString(R.string.n1));
        group.add(ResourcesManager.getString(R.string.n2));
        group.add(ResourcesManager.getString(R.string.step_width_p) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
        group.add(ResourcesManager.getString(R.string.step_height_r) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
        group.add(ResourcesManager.getString(R.string.H1) + "\n" + ResourcesManager.getString(R.string.m_brackets));
        group.add(ResourcesManager.getString(R.string.L1) + "\n" + ResourcesManager.getString(R.string.m_brackets));
        group.add(ResourcesManager.getString(R.string.L2) + "\n" + ResourcesManager.getString(R.string.m_brackets));
        group.add(ResourcesManager.getString(R.string.recommend));
        // validData parses with Double.valueOf, so text that is not a number throws and lands in
        // the catch; for an empty or zero field it shows its own message and returns false.
        try {
            if (!validData(heightString, widthString, firstLengthString, secondLengthString)) {
                return;
            }
        } catch (NumberFormatException e) {
            ToastUtils.showShort("请输入正确的数字");
            return;
        }
        // cm and any unit text not listed leave the value as it is; m, dm and mm are scaled so
        // that all later arithmetic is in centimetres.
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
        switch (widthUnit) {
            case "m":
                width = width * 100;
                break;
            case "dm":
                width = width * 10;
                break;
            case "mm":
                width = width / 10;
                break;
        }
        switch (firstLengthUnit) {
            case "m":
                firstLength = firstLength * 100;
                break;
            case "dm":
                firstLength = firstLength * 10;
                break;
            case "mm":
                firstLength = firstLength / 10;
                break;
        }
        switch (secondLengthUnit) {
            case "m":
                secondLength = secondLength * 100;
                break;
            case "dm":
                secondLength = secondLength * 10;
                break;
            case "mm":
                secondLength = secondLength / 10;
                break;
        }
        // The step count is bounded by floor(H / minimum step height) and ceil(H / maximum step
        // height), each quotient first rounded to two decimals; with H = 300 and limits 15 and 18,
        // step1 = 17 and step2 = 20.
        int step2 = (int) Math.floor(new BigDecimal(height).divide(new BigDecimal(SPManager.getMinStepHeight()), 2, RoundingMode.HALF_UP).doubleValue());
        int step1 = (int) Math.ceil(new BigDecimal(height).divide(new BigDecimal(SPManager.getMaxStepHeight()), 2, RoundingMode.HALF_UP).doubleValue());
        recommendStepNumber = (int) Math.round(new BigDecimal(height).divide(new BigDecimal(SPManager.getStandardStepHeight()), 2, RoundingMode.HALF_UP).doubleValue());

        // The horizontal run is (L1 - B) + (L2 - B); tread counts range over that run divided by
        // the maximum and minimum step width, plus 2 to match the i - 2 treads that sValue spreads
        // over the run below.
        int maxTreadNumber = (int) Math.floor(new BigDecimal(firstLength - width + secondLength - width).divide(new BigDecimal(SPManager.getMinStepWidth()), 2, RoundingMode.HALF_UP).doubleValue()) + 2;
        int minTreadNumber = (int) Math.ceil(new BigDecimal(firstLength - width + secondLength - width).divide(new BigDecimal(SPManager.getMaxStepWidth()), 2, RoundingMode.HALF_UP).doubleValue()) + 2;
        int recommendTreadNumber = (int) Math.round(new BigDecimal(firstLength - width + secondLength - width).divide(new BigDecimal(SPManager.getStandardStepWidth()), 2, RoundingMode.HALF_UP).doubleValue()) + 2;
        // Each i is a total step count. The numbers in a row depend only on i; y only decides
        // whether the row is kept and whether it is flagged.
        for (int i = step1; i <= step2; i++) {
            if (i <= 1) {//步级数为1无意义
                continue;
            }
            for (int y = minTreadNumber; y <= maxTreadNumber; y++) {
                // Besides i <= y, i == 2 is skipped because sValue below divides by i - 2, and
                // y == 2 because then L1 = L2 = B leaves no run, and N1 would divide 0 by 0.
                if (i <= y || i == 2 || y == 2) {//步级数小于一段的步面宽无意义
                    continue;
                }
                // R = H / i and P = run / (i - 2), both rounded to cS.accuracy decimals; H = 300,
                // L1 = 400, L2 = 300, B = 100 and i = 12 give R = 25 and P = 500 / 10 = 50.
                double rValue = new BigDecimal(height).divide(new BigDecimal(i), cS.accuracy, RoundingMode.HALF_UP).doubleValue();
                double sValue = new BigDecimal(firstLength - width + secondLength - width).divide(new BigDecimal(i - 2), cS.accuracy, RoundingMode.HALF_UP).doubleValue();

                // N1 counts the treads of width P that fit in L1 - B, plus one: in the example
                // round(300 / 50) + 1 = 7, and N2 = 12 - 7 = 5. This rounding is why L1 and L2
                // come out only close to the inputs.
                int n1 = (int) Math.round(new BigDecimal(firstLength - width).divide(new BigDecimal(sValue), 2, RoundingMode.HALF_UP).doubleValue()) + 1;
                int n2 = i - n1;

                // Dividing by 100 gives metres to match the headers: H1 = 7 × 25 / 100 = 1.75, L1
                // = (6 × 50 + 100) / 100 = 4, L2 = (100 + 4 × 50) / 100 = 3. Before rounding, L1 +
                // L2 equals (i - 2) × P + 2B.
                String H1 = cS.df.format(new BigDecimal(n1 * rValue).divide(new BigDecimal("100"), cS.accuracy, RoundingMode.HALF_UP).doubleValue());
                String L1 = cS.df.format(new BigDecimal((n1 - 1) * sValue + width).divide(new BigDecimal("100"), cS.accuracy, RoundingMode.HALF_UP).doubleValue());
                String L2 = cS.df.format(new BigDecimal(width + (n2 - 1) * sValue).divide(new BigDecimal(100), cS.accuracy, RoundingMode.HALF_UP).doubleValue());

                boolean isRecommend = false;
                if (i == recommendStepNumber && y == recommendTreadNumber) {
                    isRecommend = true;
                }
                List<String> strings = new LinkedList<>();
                strings.add(String.valueOf(n1));
                strings.add(String.valueOf(n2));
                strings.add(String.valueOf(sValue));
                strings.add(String.valueOf(rValue));

                strings.add(H1);
                strings.add(L1);
                strings.add(L2);
                // The last cell is 1 for a recommended row and 0 otherwise.
                strings.add(String.valueOf(isRecommend ? 1 : 0));
                child.add(strings);
            }
        }
        // Rows are ordered by N1, then N2, as numbers so that 9 sorts before 10.
        Collections.sort(child, (o1, o2) -> {
            if (o1.get(0).equals(o2.get(0))) {
                return Integer.compare(Integer.parseInt(o1.get(1)), Integer.parseInt(o2.get(1)));
            } else {
                return Integer.compare(Integer.parseInt(o1.get(0)), Integer.parseInt(o2.get(0)));
            }
        });

        // group holds eight headers here, so the no-result text shows exactly when no (i, y) pair
        // passed the filters.
        if (group.isEmpty() || child.isEmpty()) {
            cS.resultTv.setText(ResourcesManager.getString(R.string.no_result));
        } else {
            showTable(group, child, childSpans);
        }
    }

    /**
     * Parses each field in turn and stops at the first empty or zero one, showing its message;
     * fields parsed before that failure keep their new values.
     */
    private boolean validData(String heightString, String widthString, String firstLengthString, String secondLengthString) {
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
        if (!TextUtils.isEmpty(widthString)) {
            width = Double.valueOf(widthString);
            if (width == 0.0) {
                ToastUtils.showShort("楼梯宽B不能为0");
                return false;
            }
        } else {
            ToastUtils.showShort("楼梯宽B不能为空");
            return false;
        }
        if (!TextUtils.isEmpty(firstLengthString)) {
            firstLength = Double.valueOf(firstLengthString);
            if (firstLength == 0.0) {
                ToastUtils.showShort("第一阶楼梯长L1不能为0");
                return false;
            }
        } else {
            ToastUtils.showShort("第一阶楼梯长L1不能为空");
            return false;
        }
        if (!TextUtils.isEmpty(secondLengthString)) {
            secondLength = Double.valueOf(secondLengthString);
            if (secondLength == 0.0) {
                ToastUtils.showShort("第二阶楼梯长L2不能为0");
                return false;
            }
        } else {
            ToastUtils.showShort("第二阶楼梯长L2不能为空");
            return false;
        }
        return true;
    }
}
