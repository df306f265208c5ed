/*
 * Spreads a given number of railings evenly across a clear length. From that length, a railing
 * width, the count and optional head and tail gaps, calculate finds the pitch and gap and lists
 * where each railing's centre and far edge fall. initView must run first to store the
 * CalculateActivity in cS and show the input rows. calculate resets the fields, has validData
 * parse the text, converts lengths to centimetres, rejects layouts that do not fit, picks one of
 * four end cases for the pitch and fills two tables through showTable. It runs only for a VIP or
 * while fewer than three calculations are counted.
 */
package com.fenrebex.stair.calculate.algorithm;

import android.text.TextUtils;
import android.view.View;

import com.fenrebex.stair.R;
import com.fenrebex.stair.bean.PersonBean;
import com.fenrebex.stair.calculate.BaseSF;
import com.fenrebex.stair.calculate.CalculateActivity;
import com.fenrebex.stair.utils.LoginUtil;
import com.fenrebex.stair.utils.ResourcesManager;
import com.fenrebex.stair.utils.SPManager;
import com.fenrebex.stair.utils.ToastUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 扶杆根数
 */
public class AlgoRailingNumber extends BaseSF {
    /**
     * validData parses these fields and the unit switches rescale them to centimetres in place. A
     * head or tail gap of 0 means none was entered, and calculate later replaces it with the
     * computed gap.
     */
    private int railingsNumber;
    private double railingWidth, totalLength, headSpace, tailSpace;

    @Override
    public void initView(CalculateActivity cS) {
        this.cS = cS;
        cS.innerFrameLengthLl.setVisibility(View.VISIBLE);
        cS.railingWidthLl.setVisibility(View.VISIBLE);
        cS.railingCountLl.setVisibility(View.VISIBLE);
        cS.headSpaceLl.setVisibility(View.VISIBLE);
        cS.tailSpaceLl.setVisibility(View.VISIBLE);
        cS.tipsTv.setVisibility(View.GONE);
        cS.illustrationTv.setVisibility(View.GONE);
        cS.imgIv.setImageResource(R.drawable.railing);
    }

    @Override
    public void calculate() {
        // The end gaps must start at 0, because validData leaves a field untouched when its text
        // is empty and 0 marks a gap as not given.
        railingsNumber = 0;
        headSpace = 0;
        tailSpace = 0;
        clearResult();
        //检查是否VIP或仍有试用次数
        PersonBean person = LoginUtil.getPerson();
        // && binds tighter than ||, so a VIP, or anyone with fewer than 3 counted runs, may
        // calculate.
        if (person != null && person.getIsVip() != 0 || SPManager.readInt("calculate", "RAILING_NUMBER_CAL_COUNT") < 3) {
            String totalLengthStr = cS.innerFrameLengthEt.getText().toString();
            String railingWidthStr = cS.railingWidthEt.getText().toString();
            String railingCountStr = cS.railingCountEt.getText().toString();
            String headSpaceStr = cS.headSpaceEt.getText().toString();
            String tailSpaceStr = cS.tailSpaceEt.getText().toString();

            String innerFrameLengthUnit = cS.innerFrameLengthUnitTv.getText().toString();
            String railingWidthUnit = cS.railingWidthUnitTv.getText().toString();
            String headSpaceUnit = cS.headSpaceUnitTv.getText().toString();
            String tailSpaceUnit = cS.tailSpaceUnitTv.getText().toString();

            List header0 = new LinkedList<>();
            List<List<String>> data0 = new LinkedList<>();
            List<Integer> width0 = Arrays.asList(1, 1, 2, 2);

            header0.add(ResourcesManager.getString(R.string.railing_number));
            header0.add(ResourcesManager.getString(R.string.space_number));
            header0.add(ResourcesManager.getString(R.string.railing_space) + ResourcesManager.getString(R.string.cm_brackets));
            header0.add(ResourcesManager.getString(R.string.midpoint_distance) + ResourcesManager.getString(R.string.cm_brackets));

            boolean valid;
            try {
                valid = validData(totalLengthStr, railingWidthStr, railingCountStr, headSpaceStr, tailSpaceStr);
            } catch (NumberFormatException e) {
                ToastUtils.showShort("请输入正确的数字");
                return;
            }
            if (valid) {
                // Lengths are brought to centimetres: mm is divided by 10, dm is multiplied by 10
                // and m by 100, while other unit text leaves the value unchanged. The railing
                // count has no unit.
                switch (innerFrameLengthUnit) {
                    case "mm":
                        totalLength /= 10;
                        break;
                    case "dm":
                        totalLength *= 10;
                        break;
                    case "m":
                        totalLength *= 100;
                        break;
                }
                switch (railingWidthUnit) {
                    case "mm":
                        railingWidth /= 10;
                        break;
                    case "dm":
                        railingWidth *= 10;
                        break;
                    case "m":
                        railingWidth *= 100;
                        break;
                }
                switch (headSpaceUnit) {
                    case "mm":
                        headSpace /= 10;
                        break;
                    case "dm":
                        headSpace *= 10;
                        break;
                    case "m":
                        headSpace *= 100;
                        break;
                }
                switch (tailSpaceUnit) {
                    case "mm":
                        tailSpace /= 10;
                        break;
                    case "dm":
                        tailSpace *= 10;
                        break;
                    case "m":
                        tailSpace *= 100;
                        break;
                }
                // Must follow the unit switches, since both sides are compared in centimetres. The
                // entered end spacings count too (an empty one is 0 here), and a total equal to the
                // length still passes. A single railing between two entered end spacings leaves no
                // pitch to divide, so it has no result either.
                if (railingsNumber * railingWidth + headSpace + tailSpace > totalLength || (railingsNumber == 1 && headSpace != 0 && tailSpace != 0)) { //如果扶杆总长超过了围护长度
                    cS.resultTv.setText(ResourcesManager.getString(R.string.no_result));
                    return;
                }
                // The gap count is railingsNumber + 1 in every end case, since each end counts as
                // a gap whether it was entered or computed.
                int number = railingsNumber + 1; //扶杆间隔数：扶杆数+1
                double point;

                // The pitch, centre to centre, is the usable span divided by the number of pitches
                // in it, and which span applies depends on the ends given. With length 100, width
                // 5 and 6 railings: no end gaps gives (100 + 5) / 7 = 15, a head gap of 10 gives
                // 90 / 6 = 15, and head and tail gaps of 10 give (100 - 20 - 5) / 5 = 15.
                // BigDecimal keeps 6 decimals with HALF_UP rounding. The check above stops
                // railingsNumber - 1 from being 0, on which BigDecimal.divide would throw.
                if (headSpace == 0 && tailSpace == 0) {
                    //左右围护
                    point = new BigDecimal(totalLength + railingWidth).divide(new BigDecimal(railingsNumber + 1), 6, RoundingMode.HALF_UP).doubleValue();
                } else if (headSpace != 0 && tailSpace == 0) {
                    //左围护
                    point = new BigDecimal(totalLength - headSpace).divide(new BigDecimal(railingsNumber), 6, RoundingMode.HALF_UP).doubleValue();
                } else if (headSpace == 0) {
                    //右围护
                    point = new BigDecimal(totalLength - tailSpace).divide(new BigDecimal(railingsNumber), 6, RoundingMode.HALF_UP).doubleValue();
                } else {
                    //两端都有围护
                    point = new BigDecimal(totalLength - headSpace - tailSpace - railingWidth).divide(new BigDecimal(railingsNumber - 1), 6, RoundingMode.HALF_UP).doubleValue();
                }
                // This is the gap between neighbouring railings, 15 - 5 = 10 in the example.
                // Passing the fit check keeps the pitch at or above railingWidth in each case, so
                // the gap is never negative; for instance, with no end gaps, n·w ≤ L gives (L + w)
                // / (n + 1) ≥ w.
                double space = point - railingWidth;
                // An end with no entered gap takes the computed one, so the row positions below
                // start one gap from the start.
                if (headSpace == 0) {
                    headSpace = space;
                }
                if (tailSpace == 0) {
                    tailSpace = space;
                }
                cS.resultTv.setText("中点n：从起点到第n根栏杆中心的距离\n边点n：从起点到第n根栏杆外边的距离");

                List<String> data = new LinkedList<>();
                // The summary row follows the header0 order: railings, gaps, gap, then pitch.
                data.add(String.valueOf(railingsNumber));
                data.add(String.valueOf(number));
                data.add(cS.df.format(space));
                data.add(cS.df.format(point));
                data0.add(data);
                showTable(header0, data0, width0);

                //分别列出从第一根扶杆到最后一根扶杆的位置
                List header1 = new LinkedList<>();
                List<List<String>> data1 = new LinkedList<>();
                List<Integer> width1 = Arrays.asList(1, 2, 2);

                header1.add(ResourcesManager.getString(R.string.number));
                header1.add(ResourcesManager.getString(R.string.midpoint) + ResourcesManager.getString(R.string.cm_brackets));
                header1.add(ResourcesManager.getString(R.string.edge_point) + ResourcesManager.getString(R.string.cm_brackets));

                for (int i = 0; i < railingsNumber; i++) {
                    List<String> rowData = new LinkedList<>();
                    rowData.add(String.valueOf(i + 1));
                    // The far edge of railing i + 1 measured from the start is the head gap, one
                    // width, then i pitches, and its centre lies half a width back. In the
                    // example, railing 1 ends at 15 (centre 12.5) and railing 6 at 90 (centre
                    // 87.5).
                    double d = point * i + railingWidth + headSpace;
                    rowData.add(cS.df.format(d - railingWidth / 2));
                    rowData.add(cS.df.format(d));
                    data1.add(rowData);
                }
                showTable(header1, data1, width1);
                // Calculations are counted only after a result is shown, so rejected or unfitting
                // input costs no trial.
                SPManager.save("calculate", "RAILING_NUMBER_CAL_COUNT", SPManager.readInt("calculate", "RAILING_NUMBER_CAL_COUNT") + 1);
            }

        } else {
            ToastUtils.showShort("无试用次数，请开通会员");
        }
    }

    /**
     * Parses and checks the inputs in order, storing each into its field, and stops at the first
     * failure with a toast. Length, width and count must be present and non-zero. End spacings may
     * be empty but not exactly 0. Non-numeric text, or a decimal in the count, makes parsing throw
     * NumberFormatException, which calculate catches.
     */
    private boolean validData(String totalLengthStr, String railingWidthStr, String railingCountStr, String headSpaceStr, String tailSpaceStr) {
        if (!TextUtils.isEmpty(totalLengthStr)) {
            totalLength = Double.parseDouble(totalLengthStr);
            if (totalLength == 0) {
                ToastUtils.showShort("净空不能为0");
                return false;
            }
        } else {
            ToastUtils.showShort("净空不能为空");
            return false;
        }
        if (!TextUtils.isEmpty(railingWidthStr)) {
            railingWidth = Double.parseDouble(railingWidthStr);
            if (railingWidth == 0) {
                ToastUtils.showShort("单个栏杆宽度不能为0");
                return false;
            }
        } else {
            ToastUtils.showShort("单个栏杆宽度不能为空");
            return false;
        }
        if (!TextUtils.isEmpty(railingCountStr)) {
            railingsNumber = Integer.parseInt(railingCountStr);
            if (railingsNumber == 0) {
                ToastUtils.showShort("栏杆数不能为0");
                return false;
            }
        } else {
            ToastUtils.showShort("栏杆数不能为空");
            return false;
        }
        if (!TextUtils.isEmpty(headSpaceStr)) {
            headSpace = Double.parseDouble(headSpaceStr);
            if (headSpace == 0) {
                ToastUtils.showShort("首间距不能为0");
                return false;
            }
        }
        if (!TextUtils.isEmpty(tailSpaceStr)) {
            tailSpace = Double.parseDouble(tailSpaceStr);
            if (tailSpace == 0) {
                ToastUtils.showShort("尾间距不能为0");
                return false;
            }
        }
        return true;
    }
}
