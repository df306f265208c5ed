/*
 * Finds step counts for a stair that must fit a given height and run length. calculate gets both
 * values from validData, converts them to centimetres and builds two ranges of counts: those whose
 * rise is within the stored step-height limits and those whose tread is within the stored
 * step-width limits. Counts in both ranges are listed, with one recommended. If none are in both,
 * every height-valid count is listed and the recommendation uses the standard step height alone.
 * getRowDataList reads height, length and recommendStepNumber, so calculate sets them first.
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 极简梯算法
 */
public class AlgoStairsEasy extends BaseSF {

    /**
     * Parsed by validData and converted in place to centimetres before getRowDataList reads them.
     */
    private double height;
    private double length;
    private int recommendStepNumber;

    @Override
    public void initView(CalculateActivity cS) {
        this.cS = cS;
        cS.heightLl.setVisibility(View.VISIBLE);
        cS.lengthLl.setVisibility(View.VISIBLE);
        cS.tipsTv.setVisibility(View.GONE);
        cS.imgIv.setImageResource(R.drawable.stairs_normal);
    }

    @Override
    public void calculate() {
        clearResult();
        String heightStr = cS.heightEt.getText().toString();
        String lengthStr = cS.lengthEt.getText().toString();
        String heightUnit = cS.heightUnitTv.getText().toString();
        String lengthUnit = cS.lengthUnitTv.getText().toString();
        List<String> headList = new LinkedList<>();
        List<Integer> weightList = Arrays.asList(2, 2, 2, 2, 1);
        headList.add(ResourcesManager.getString(R.string.step_number));
        headList.add(ResourcesManager.getString(R.string.step_width_p) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
        headList.add(ResourcesManager.getString(R.string.step_height_r) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
        headList.add(ResourcesManager.getString(R.string.angle));
        headList.add(ResourcesManager.getString(R.string.recommend));
        boolean valid;
        try {
            valid = validData(heightStr, lengthStr);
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
            //楼梯长 m dm cm mm 转为cm
            switch (lengthUnit) {
                case "m":
                    length = length * 100;
                    break;
                case "dm":
                    length = length * 10;
                    break;
                case "mm":
                    length = length / 10;
                    break;
                case "cm":
                default:
                    break;
            }
            // Step counts from height alone, with quotients rounded HALF_UP to two places; e.g. a
            // height of 300 with limits 15 and 18 gives counts 17 to 20. Counts of 1 or less are
            // dropped.
            int maxStepCount = (int) Math.floor(new BigDecimal(height).divide(new BigDecimal(SPManager.getMinStepHeight()), 2, RoundingMode.HALF_UP).doubleValue());
            int minStepCount = (int) Math.ceil(new BigDecimal(height).divide(new BigDecimal(SPManager.getMaxStepHeight()), 2, RoundingMode.HALF_UP).doubleValue());
            List<Integer> stepCountList = new ArrayList<>();
            for (int number = minStepCount; number <= maxStepCount; number++) {
                if (number > 1) {
                    stepCountList.add(number);
                }

            }
            // A stair with n steps has n - 1 treads, so + 1 turns a tread count into a step count.
            // E.g. a run of 450 with tread limits 22 and 30 gives ceil(15) + 1 = 16 up to
            // floor(20.45) + 1 = 21.
            int maxTreadCount = (int) Math.floor(new BigDecimal(length).divide(new BigDecimal(SPManager.getMinStepWidth()), 2, RoundingMode.HALF_UP).doubleValue()) + 1;
            int minTreadCount = (int) Math.ceil(new BigDecimal(length).divide(new BigDecimal(SPManager.getMaxStepWidth()), 2, RoundingMode.HALF_UP).doubleValue()) + 1;
            List<Integer> treadCountList = new ArrayList<>();
            for (int number = minTreadCount; number <= maxTreadCount; number++) {
                if (number > 1) {
                    treadCountList.add(number);
                }
            }
            // Keeps the height-valid counts that are also tread-valid, in ascending order because
            // stepCountList is built ascending; with the examples above this gives 17 to 20.
            List<Integer> totalStepCountList = new ArrayList<>();
            for (int i = 0; i < stepCountList.size(); i++) {
                if (treadCountList.contains(stepCountList.get(i))) {
                    totalStepCountList.add(stepCountList.get(i));
                }
            }
            List<List<String>> dataList;
            // Fallback when no count satisfies both limits: the recommendation is height over the
            // standard step height rounded to a whole number, and the rows list all height-valid
            // counts.
            if (totalStepCountList.size() == 0) {
                recommendStepNumber = new BigDecimal(height).divide(new BigDecimal(SPManager.getStandardStepHeight()), 0, RoundingMode.HALF_UP).intValue();
                dataList = getRowDataList(stepCountList);
            } else {
                // An odd size takes the middle count. With an even size, the two middle counts are
                // compared by how far their rise, rounded to one decimal, is from the standard;
                // the smaller count wins only when strictly closer. E.g. counts 17 to 20, height
                // 300 and standard 16.5: 18 gives 16.7 (off by 0.2) and 19 gives 15.8 (off by
                // 0.7), so 18 is recommended.
                if (totalStepCountList.size() % 2 == 1) {
                    recommendStepNumber = totalStepCountList.get((totalStepCountList.size() - 1) / 2);
                } else if (totalStepCountList.size() % 2 == 0) {
                    double maxValue = new BigDecimal(height).divide(new BigDecimal(totalStepCountList.get(totalStepCountList.size() / 2 - 1)), 1, RoundingMode.HALF_UP).subtract(new BigDecimal(SPManager.getStandardStepHeight())).doubleValue();
                    double minValue = new BigDecimal(height).divide(new BigDecimal(totalStepCountList.get(totalStepCountList.size() / 2)), 1, RoundingMode.HALF_UP).subtract(new BigDecimal(SPManager.getStandardStepHeight())).doubleValue();
                    if (Math.abs(maxValue) < Math.abs(minValue)) {
                        recommendStepNumber = totalStepCountList.get(totalStepCountList.size() / 2 - 1);
                    } else {
                        recommendStepNumber = totalStepCountList.get(totalStepCountList.size() / 2);
                    }
                }
                dataList = getRowDataList(totalStepCountList);
            }
            // headList always has its five headers, and getRowDataList makes one row per count, so
            // no result shows only when the chosen list was empty.
            if (headList.isEmpty() || dataList.isEmpty()) {
                cS.resultTv.setText(ResourcesManager.getString(R.string.no_result));
            } else {
                showTable(headList, dataList, weightList);
            }
        }
    }

    /**
     * Builds one row per step count n: rise is height / n and tread is length / (n - 1), each
     * rounded HALF_UP to cS.accuracy places. The angle is the arctangent of rise over tread,
     * passed through rToA and formatted with angleDf. A count of 0 or 1 takes the whole height and
     * length instead, since n - 1 would be zero or negative. E.g. height 300, length 450 and n =
     * 18 give a rise of 16.67, a tread of 26.47 and an angle of about 32.2°.
     */
    private List<List<String>> getRowDataList(List<Integer> totalStepCountList) {
        List<List<String>> dataList = new LinkedList<>();
        double resultRise;
        double resultTread;
        for (int i = 0; i < totalStepCountList.size(); i++) {
            List<String> data = new LinkedList<>();
            if (totalStepCountList.get(i) == 0 || totalStepCountList.get(i) == 1) {
                resultRise = height;
                resultTread = length;
            } else {
                resultRise = new BigDecimal(height).divide(new BigDecimal(totalStepCountList.get(i)), cS.accuracy, RoundingMode.HALF_UP).doubleValue();
                resultTread = new BigDecimal(length).divide(new BigDecimal(totalStepCountList.get(i) - 1), cS.accuracy, RoundingMode.HALF_UP).doubleValue();
            }
            double angle = Math.atan(resultRise / resultTread);
            // The last column is 1 only for the count equal to recommendStepNumber, so calculate
            // must set it before calling.
            int isRecommend = recommendStepNumber == totalStepCountList.get(i) ? 1 : 0;
            data.add(String.valueOf(totalStepCountList.get(i)));
            data.add(String.valueOf(resultTread));
            data.add(String.valueOf(resultRise));
            data.add(cS.angleDf.format(rToA(angle)) + "°");
            data.add(String.valueOf(isRecommend));
            dataList.add(data);
        }
        return dataList;
    }

    /**
     * Both inputs are required, and an exact zero is rejected with a toast. Double.valueOf throws
     * NumberFormatException on non-numeric text, which calculate catches. Height is stored before
     * length is checked.
     */
    private boolean validData(String heightStr, String lengthStr) {
        //梯高
        if (!TextUtils.isEmpty(heightStr)) {
            height = Double.valueOf(heightStr);
            if (height == 0) {
                ToastUtils.showShort("楼梯高H不能为0");
                return false;
            }
        } else {
            ToastUtils.showShort("楼梯高H不能为空");
            return false;
        }
        //梯长
        if (!TextUtils.isEmpty(lengthStr)) {
            length = Double.valueOf(lengthStr);
            if (length == 0) {
                ToastUtils.showShort("楼梯长L不能为0");
                return false;
            }
        } else {
            ToastUtils.showShort("楼梯长L不能为空");
            return false;
        }
        return true;
    }

}
