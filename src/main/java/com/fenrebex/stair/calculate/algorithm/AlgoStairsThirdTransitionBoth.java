/*
 * Computes candidate layouts for a stair of three flights where the middle flight L2 has a given
 * length and the first and third flights are equal. calculate reads the height, width and L2
 * inputs with their units and has validData parse them into the fields. It converts them to
 * centimetres, then tries every total riser count N and middle count SN within the step-height and
 * step-width limits from SPManager. Each valid pair becomes a ten-column row, with step sizes in
 * cm and heights and lengths in m. The rows are sorted and passed to showTable, or a no-result
 * text is shown; initView must run first, since it sets cS.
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
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AlgoStairsThirdTransitionBoth extends BaseSF {

    /**
     * Inputs parsed by validData and scaled to centimetres in calculate; each call overwrites
     * them.
     */
    private double height;
    private double width;
    private double secondLength;
    /**
     * Total riser count nearest to height divided by the standard step height; it marks the
     * recommended row.
     */
    private int recommendStepNumber;

    @Override
    public void initView(CalculateActivity activity) {
        // calculate reads every input and writes every result through cS, so initView must run
        // before it.
        cS = activity;

        cS.heightLl.setVisibility(View.VISIBLE);
        cS.widthLl.setVisibility(View.VISIBLE);
        cS.secondLengthLl.setVisibility(View.VISIBLE);

        cS.imgIv.setImageResource(R.drawable.stairs_third_fold);
        cS.tipsTv.setText("该计算适用于L2为指定长度，L1、L3两段相等的场景");
    }


    @Override
    public void calculate() {
        // Clears earlier output first, so a failed validation leaves no stale table behind.
        clearResult();

        String heightSrc = cS.heightEt.getText().toString();
        String widthSrc = cS.widthEt.getText().toString();
        String secondLengthSrc = cS.secondLengthEt.getText().toString();

        String heightUnit = cS.heightUnitTv.getText().toString();
        String widthUnit = cS.widthUnitTv.getText().toString();
        String secondLengthUnit = cS.secondLengthUnitTv.getText().toString();

        List<String> headList = new LinkedList<>();
        List<List<String>> list = new LinkedList<>();

        // One value per column, in headList order, passed unchanged to showTable.
        List<Integer> mergeCells = Arrays.asList(1, 1, 1, 2, 2, 1, 1, 1, 1, 1);

        headList.add(ResourcesManager.getString(R.string.n1));
        headList.add(ResourcesManager.getString(R.string.n2));
        headList.add(ResourcesManager.getString(R.string.n3));
        headList.add(ResourcesManager.getString(R.string.step_width) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
        headList.add(ResourcesManager.getString(R.string.step_height) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
        headList.add(ResourcesManager.getString(R.string.H1) + "\n" + ResourcesManager.getString(R.string.m_brackets));
        headList.add(ResourcesManager.getString(R.string.H2) + "\n" + ResourcesManager.getString(R.string.m_brackets));
        headList.add(ResourcesManager.getString(R.string.L1) + "\n" + ResourcesManager.getString(R.string.m_brackets));
        headList.add(ResourcesManager.getString(R.string.L3) + "\n" + ResourcesManager.getString(R.string.m_brackets));
        headList.add(ResourcesManager.getString(R.string.recommend));

        boolean valid;
        // validData also stores the parsed numbers; Double.valueOf throws NumberFormatException on
        // text such as "1.2.3", which ends the call after a toast.
        try {
            valid = validData(heightSrc, widthSrc, secondLengthSrc);
        } catch (NumberFormatException e) {
            ToastUtils.showShort("请输入正确的数字");
            return;
        }
        if (valid) {

            // Scales to centimetres: mm is divided by 10, dm and m are multiplied by 10 and 100,
            // and any other unit, such as cm, is left as is. For example, 3 m becomes 300.
            switch (heightUnit) {
                case "mm":
                    height /= 10;
                    break;
                case "dm":
                    height *= 10;
                    break;
                case "m":
                    height *= 100;
                    break;
            }

            switch (widthUnit) {
                case "mm":
                    width /= 10;
                    break;
                case "dm":
                    width *= 10;
                    break;
                case "m":
                    width *= 100;
                    break;
            }

            switch (secondLengthUnit) {
                case "mm":
                    secondLength /= 10;
                    break;
                case "dm":
                    secondLength *= 10;
                    break;
                case "m":
                    secondLength *= 100;
                    break;
            }

            // Riser count bounds: the most risers come from the minimum step height and the fewest
            // from the maximum. The quotient is rounded to 2 decimals before floor or ceil, so
            // 19.996 becomes 20.00 and floors to 20. For example, 300 cm with limits 15 and 18
            // gives NMax 20 and NMin 17.
            int NMax = (int) Math.floor(new BigDecimal(height).divide(new BigDecimal(SPManager.getMinStepHeight()), 2, BigDecimal.ROUND_HALF_UP).doubleValue());
            int NMin = (int) Math.ceil(new BigDecimal(height).divide(new BigDecimal(SPManager.getMaxStepHeight()), 2, BigDecimal.ROUND_HALF_UP).doubleValue());

            recommendStepNumber = (int) Math.round(new BigDecimal(height).divide(new BigDecimal(SPManager.getStandardStepHeight()), 2, BigDecimal.ROUND_HALF_UP).doubleValue());

            // SN counts the middle flight's risers, one more than its treads, hence the +1: L2 =
            // 120 cm with a 30 cm tread gives 4 treads and SN 5.
            int SNMax = (int) Math.floor(new BigDecimal(secondLength).divide(new BigDecimal(SPManager.getMinStepWidth()), 2, BigDecimal.ROUND_HALF_UP).doubleValue()) + 1;
            int SNMin = (int) Math.ceil(new BigDecimal(secondLength).divide(new BigDecimal(SPManager.getMaxStepWidth()), 2, BigDecimal.ROUND_HALF_UP).doubleValue()) + 1;

            // Middle riser count from the standard tread width, rounded; it picks the recommended
            // SN.
            int standardStepWidthNumber = (int) Math.round(new BigDecimal(secondLength).divide(new BigDecimal(SPManager.getStandardStepWidth()), 2, BigDecimal.ROUND_HALF_UP).doubleValue()) + 1;


            double step_width;
            double step_height;
            String H1;
            String H2;
            String L1;
            String L3;
            for (int N = NMin; N <= NMax; N++) {
                if (N > 1) {
                    for (int SN = SNMin; SN <= SNMax; SN++) {
                        // N > SN leaves risers for the outer flights, an even N - SN splits them
                        // equally between L1 and L3, and SN != 1 keeps the SN - 1 divisor from
                        // being zero.
                        if (N > SN && ((N - SN) % 2 == 0) && SN != 1) {
                            // Riser height in cm, rounded to cS.accuracy decimals; 300 / 17 gives
                            // 17.65 at 2 decimals.
                            step_height = new BigDecimal(height).divide(new BigDecimal(N), cS.accuracy, BigDecimal.ROUND_HALF_UP).doubleValue();

                            step_width = new BigDecimal(secondLength).divide(new BigDecimal(SN - 1), cS.accuracy, BigDecimal.ROUND_HALF_UP).doubleValue();

                            // Risers in each outer flight: N 17 and SN 5 give 6.
                            int n3 = (N - SN) / 2;

                            // H1 and H2 are the heights in metres at the top of the first and
                            // second flights: 6 × 17.65 / 100 gives 1.06, and 11 × 17.65 / 100
                            // gives 1.94 in the example.
                            H1 = cS.df.format(new BigDecimal(n3 * step_height).divide(new BigDecimal(100), cS.accuracy, BigDecimal.ROUND_HALF_UP).doubleValue());

                            H2 = cS.df.format(new BigDecimal((n3 + SN) * step_height).divide(new BigDecimal(100), cS.accuracy, BigDecimal.ROUND_HALF_UP).doubleValue());

                            // An outer flight of n3 risers has n3 - 1 treads, so its length is (n3
                            // - 1) × step width in metres, here 5 × 30 / 100 = 1.5. L3 uses the
                            // same formula, since both outer flights are equal.
                            L1 = cS.df.format(new BigDecimal((n3 - 1) * step_width).divide(new BigDecimal(100), cS.accuracy, BigDecimal.ROUND_HALF_UP).doubleValue());

                            L3 = cS.df.format(new BigDecimal((n3 - 1) * step_width).divide(new BigDecimal(100), cS.accuracy, BigDecimal.ROUND_HALF_UP).doubleValue());

                            // 1 only when both counts equal the standard-based counts computed
                            // above.
                            int isRecommend = (N == recommendStepNumber && SN == standardStepWidthNumber) ? 1 : 0;


                            // Column order must match headList and mergeCells, which have 10
                            // entries each.
                            List<String> itemList = new LinkedList<>();
                            // n3 fills both the first and the third column because the outer
                            // flights have the same riser count.
                            itemList.add(String.valueOf(n3));
                            itemList.add(String.valueOf(SN));
                            itemList.add(String.valueOf(n3));
                            itemList.add(String.valueOf(step_width));
                            itemList.add(String.valueOf(step_height));
                            itemList.add(H1);
                            itemList.add(H2);
                            itemList.add(L1);
                            itemList.add(L3);
                            itemList.add(String.valueOf(isRecommend));

                            list.add(itemList);
                        }
                    }
                }
            }

            // Orders rows by the first column, then SN, then the third column, comparing them as
            // integers so that 10 sorts after 9. Columns one and three hold the same n3, so the
            // order is by n3 and then SN.
            Collections.sort(list, (o1, o2) -> {
                if (o1.get(0).equals(o2.get(0))) {
                    if (o1.get(1).equals(o2.get(1))) {
                        return Integer.parseInt(o1.get(2)) - Integer.parseInt(o2.get(2));
                    } else {
                        return Integer.parseInt(o1.get(1)) - Integer.parseInt(o2.get(1));
                    }

                } else {
                    return Integer.parseInt(o1.get(0)) - Integer.parseInt(o2.get(0));
                }
            });

            // The list is empty when no N and SN pair passed the checks, for example when NMin
            // exceeds NMax.
            if (headList.isEmpty() || list.isEmpty()) {
                cS.resultTv.setText(ResourcesManager.getString(R.string.no_result));
            } else {
                showTable(headList, list, mergeCells);
            }
        }
    }

    /**
     * 校验数据
     *
     * @return 是否校验通过
     */
    private boolean validData(String heightSrc, String widthSrc, String secondLengthSrc) {
        // Checks height, width and L2 in that order and stops at the first one that is empty or
        // exactly zero, with a toast naming it. Each parsed value stays in its field even when a
        // later check fails, and negative numbers pass.
        if (!TextUtils.isEmpty(heightSrc)) {
            height = Double.valueOf(heightSrc);
            if (height == 0) {
                ToastUtils.showShort("楼梯高H不能为0");
                return false;
            }
        } else {
            ToastUtils.showShort("楼梯高H不能为空");
            return false;
        }

        if (!TextUtils.isEmpty(widthSrc)) {
            width = Double.valueOf(widthSrc);
            if (width == 0) {
                ToastUtils.showShort("楼梯宽B不能为0");
                return false;
            }
        } else {
            ToastUtils.showShort("楼梯宽B不能为空");
            return false;
        }

        if (!TextUtils.isEmpty(secondLengthSrc)) {
            secondLength = Double.valueOf(secondLengthSrc);
            if (secondLength == 0) {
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
