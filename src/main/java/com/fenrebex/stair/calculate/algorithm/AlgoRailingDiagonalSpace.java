/*
 * Lays out evenly spaced railings along a slope. From the length along the slope, its angle, a
 * railing width, a wished-for gap and optional head and tail gaps, calculate finds how many
 * railings fit, the actual pitch and gap both flat and along the slope, and where each railing
 * sits. initView must run first, since it stores the CalculateActivity in cS and shows the input
 * rows that calculate reads. calculate resets the end gaps, has validData parse the text into the
 * fields, converts every length to centimetres, picks one of four end cases and fills two tables
 * through showTable. It runs only for a VIP or while fewer than three calculations are counted.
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
 * 斜坡栏杆间距
 */
public class AlgoRailingDiagonalSpace extends BaseSF {
    /**
     * validData parses the inputs into these fields and the unit switches rescale them in place to
     * centimetres. calculate then overwrites railingSpace with the gap it computes and fills a 0
     * head or tail gap with that gap, so after a call these fields hold results, not inputs.
     */
    private double railingSpace, railingWidth, angle, hypotenuse, headSpace, tailSpace;

    @Override
    public void initView(CalculateActivity cS) {
        this.cS = cS;
        cS.railingSpaceLl.setVisibility(View.VISIBLE);
        cS.railingWidthLl.setVisibility(View.VISIBLE);
        cS.angleLl.setVisibility(View.VISIBLE);
        cS.hypotenuseLl.setVisibility(View.VISIBLE);
        cS.headSpaceLl.setVisibility(View.VISIBLE);
        cS.tailSpaceLl.setVisibility(View.VISIBLE);
        cS.tipsTv.setVisibility(View.GONE);
        cS.illustrationTv.setVisibility(View.GONE);
        cS.imgIv.setImageResource(R.drawable.railing_diagonal);
    }

    @Override
    public void calculate() {
        // validData leaves an end gap untouched when its text is empty, and a value of 0 is how
        // calculate recognises an empty gap, so without this reset a gap from the previous call
        // would carry over.
        clearResult();
        headSpace = 0;
        tailSpace = 0;
        PersonBean person = LoginUtil.getPerson();
        // && binds tighter than ||, so VIP status alone, or a stored count below 3, lets the
        // calculation run.
        if (person != null && person.getIsVip() != 0 || SPManager.readInt("calculate", "DIAGONAL_RAILING_SPACE_CAL_COUNT") < 3) {
            String railingSpaceStr = cS.railingSpaceEt.getText().toString();
            String railingWidthStr = cS.railingWidthEt.getText().toString();
            String angleStr = cS.angleEt.getText().toString();
            String hypotenuseStr = cS.hypotenuseEt.getText().toString();
            String headSpaceStr = cS.headSpaceEt.getText().toString();
            String tailSpaceStr = cS.tailSpaceEt.getText().toString();

            String railingSpaceUnit = cS.railingSpaceUnitTv.getText().toString();
            String railingWidthUnit = cS.railingWidthUnitTv.getText().toString();
            String hypotenuseUnit = cS.hypotenuseUnitTv.getText().toString();
            String headSpaceUnit = cS.headSpaceUnitTv.getText().toString();
            String tailSpaceUnit = cS.tailSpaceUnitTv.getText().toString();

            List header0 = new LinkedList<>();
            List<List<String>> data0 = new LinkedList<>();
            // One entry per header0 column, in the same order.
            List<Integer> width0 = Arrays.asList(1, 1, 2, 2, 2, 2);

            header0.add(ResourcesManager.getString(R.string.railing_number));
            header0.add(ResourcesManager.getString(R.string.space_number));
            header0.add(ResourcesManager.getString(R.string.railing_space) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
            header0.add(ResourcesManager.getString(R.string.railing_space_slope) + ResourcesManager.getString(R.string.cm_brackets));
            header0.add(ResourcesManager.getString(R.string.midpoint_distance) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
            header0.add(ResourcesManager.getString(R.string.midpoint_distance_slope) + ResourcesManager.getString(R.string.cm_brackets));

            boolean valid;
            try {
                valid = validData(railingWidthStr, railingSpaceStr, angleStr, hypotenuseStr, headSpaceStr, tailSpaceStr);
            } catch (NumberFormatException e) {
                ToastUtils.showShort("请输入正确的数字");
                return;
            }
            if (valid) {
                // Each length is brought to centimetres: mm is divided by 10, dm is multiplied by
                // 10 and m by 100, while any other unit text leaves the value as entered. An empty
                // end gap stays 0 through its switch.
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
                switch (railingSpaceUnit) {
                    case "mm":
                        railingSpace /= 10;
                        break;
                    case "dm":
                        railingSpace *= 10;
                        break;
                    case "m":
                        railingSpace *= 100;
                        break;
                }
                switch (hypotenuseUnit) {
                    case "mm":
                        hypotenuse /= 10;
                        break;
                    case "dm":
                        hypotenuse *= 10;
                        break;
                    case "m":
                        hypotenuse *= 100;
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

                // This is the flat run of the slope; for example, a slope length of 200 at 60°
                // gives 200 × 0.5 = 100.
                double horizontalLength = hypotenuse * Math.cos(aToR(angle));
                // The value goes through cS.df and parseDouble, so the count below is computed
                // from that text form rather than from the raw product.
                horizontalLength = Double.parseDouble(cS.df.format(horizontalLength));
                double length;
                int number;
                double divisor;

                // Until the increment below, number is the railing count and divisor is the number
                // of pitches in the usable length. Take a run of 100, width 5 and wished gap 10
                // (pitch 15). With no end gaps, ceil(105 / 15) - 1 = 6 railings over 105 / 7 = 15.
                // With a head gap of 10, ceil(90 / 15) = 6 over 90 / 6 = 15. With both gaps at 10,
                // ceil(75 / 15) + 1 = 6 over 75 / 5 = 15. Rounding the count up keeps the actual
                // pitch at or below the wished one.
                if (headSpace == 0 && tailSpace == 0) {
                    //左右围护
                    number = (int) Math.ceil((horizontalLength + railingWidth) / (railingWidth + railingSpace)) - 1;
                    length = horizontalLength + railingWidth;
                    divisor = number + 1;
                } else if (headSpace != 0 && tailSpace == 0) {
                    //左围护
                    number = (int) Math.ceil((horizontalLength - headSpace) / (railingWidth + railingSpace));
                    length = horizontalLength - headSpace;
                    divisor = number;
                } else if (headSpace == 0) {
                    //右围护
                    number = (int) Math.ceil((horizontalLength - tailSpace) / (railingWidth + railingSpace));
                    // This branch is reached only with a tail gap and no head gap, and it mirrors
                    // the head-only case.
                    length = horizontalLength - tailSpace;
                    divisor = number;
                } else {
                    number = (int) Math.ceil((horizontalLength - headSpace - tailSpace - railingWidth) / (railingWidth + railingSpace)) + 1;
                    length = horizontalLength - headSpace - tailSpace - railingWidth;
                    divisor = number - 1;
                }
                // The horizontal pitch, which is the distance from centre to centre of
                // neighbouring railings and also from one far edge to the next.
                double point = length / divisor;

                // A count of zero or less means the length leaves no room for a railing. With both
                // ends given, a length of zero or less gives a count of 1 and a zero divisor.
                if (number <= 0 || length <= 0) {
                    cS.resultTv.setText(ResourcesManager.getString(R.string.no_result));
                    return;
                }

                // From here on, number counts gaps, one more than railings, so number - 1 is the
                // railing count in the summary row and the loop.
                number += 1;

                // The pitch along the slope is the flat pitch divided by the cosine, kept to 6
                // decimals with HALF_UP rounding; a flat pitch of 15 at 60° gives 30.
                double midpointSlope = new BigDecimal(point).divide(new BigDecimal(Math.cos(aToR(angle))), 6, RoundingMode.HALF_UP).doubleValue();
                // The entered wish is replaced by the actual gap, which the rounded-up count keeps
                // at or below it; in the example this is 15 - 5 = 10.
                railingSpace = point - railingWidth;
                double edgeSlope = new BigDecimal(point - railingWidth).divide(new BigDecimal(Math.cos(aToR(angle))), 6, RoundingMode.HALF_UP).doubleValue();

                // An end without an entered gap takes the actual gap, so the rows below place the
                // first railing one gap plus one width from the start.
                if (headSpace == 0) {
                    headSpace = railingSpace;
                }
                if (tailSpace == 0) {
                    tailSpace = railingSpace;
                }

                cS.resultTv.setText("中点n：起点到第n根栏杆中心的距离\n中点(坡)n：起点到第n根栏杆中心的斜坡距离\n"
                        + "边点n：起点到第n根栏杆外边的距离\n边点(坡)n：起点到第n根栏杆外边的斜坡距离");

                List<String> data = new LinkedList<>();
                // The summary row follows the header0 order: railings, gaps, then gap and pitch,
                // each flat and then along the slope.
                data.add(String.valueOf(number - 1));
                data.add(String.valueOf(number));
                data.add(cS.df.format(railingSpace));
                data.add(cS.df.format(edgeSlope));
                data.add(cS.df.format(point));
                data.add(cS.df.format(midpointSlope));
                data0.add(data);
                showTable(header0, data0, width0);

                List header1 = new LinkedList<>();
                List<List<String>> data1 = new LinkedList<>();
                List<Integer> width1 = Arrays.asList(1, 2, 2, 2, 2);

                header1.add(ResourcesManager.getString(R.string.number));
                header1.add(ResourcesManager.getString(R.string.midpoint) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
                header1.add(ResourcesManager.getString(R.string.midpoint_slope) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
                header1.add(ResourcesManager.getString(R.string.edge_point) + "\n" + ResourcesManager.getString(R.string.cm_brackets));
                header1.add(ResourcesManager.getString(R.string.edge_point_slope) + "\n" + ResourcesManager.getString(R.string.cm_brackets));

                for (int i = 0; i < number - 1; i++) {
                    List<String> rowData = new LinkedList<>();
                    rowData.add(String.valueOf(i + 1));
                    // This is the flat distance from the start to the far edge of railing i + 1:
                    // the head gap, one width, then i pitches, and its centre lies half a width
                    // back. With head gap 10, width 5 and pitch 15, railing 6 (i = 5) ends at 90,
                    // with its centre at 87.5.
                    double edgePoint = point * i + railingWidth + headSpace;
                    rowData.add(cS.df.format(edgePoint - railingWidth / 2));
                    // The same position along the slope, built from i slope pitches plus the fixed
                    // part divided by the cosine. midpointSlope - edgeSlope is the railing width
                    // on the slope, so half of it steps back from the far edge to the centre.
                    double edgePointSlope = i * midpointSlope + (headSpace + railingWidth) / Math.cos(aToR(angle));
                    rowData.add(cS.df.format(edgePointSlope - (midpointSlope - edgeSlope) / 2));
                    rowData.add(cS.df.format(edgePoint));
                    rowData.add(cS.df.format(edgePointSlope));
                    data1.add(rowData);
                }
                showTable(header1, data1, width1);
                // The trial counter rises only here, after both tables are shown, so rejected
                // input or a no-result case costs no trial.
                SPManager.save("calculate", "DIAGONAL_RAILING_SPACE_CAL_COUNT", SPManager.readInt("calculate", "DIAGONAL_RAILING_SPACE_CAL_COUNT") + 1);
            }

        } else {
            ToastUtils.showShort("无试用次数，请开通会员");
        }
    }

    /**
     * Parses the inputs in order, storing each into its field, and stops at the first failure with
     * a toast. Width, spacing and length along the slope must be present and non-zero. The angle
     * must be in [0, 90). Head and tail spacing may be empty but not exactly 0, which keeps 0 free
     * to mean "empty". Non-numeric text makes parseDouble throw NumberFormatException, which
     * calculate catches.
     */
    private boolean validData(String railingWidthStr, String railingSpaceStr, String angleStr, String hypotenuseStr, String headSpaceStr, String tailSpaceStr) {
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
        if (!TextUtils.isEmpty(railingSpaceStr)) {
            railingSpace = Double.parseDouble(railingSpaceStr);
            if (railingSpace == 0) {
                ToastUtils.showShort("栏杆间距不能为0");
                return false;
            }
        } else {
            ToastUtils.showShort("栏杆间距不能为空");
            return false;
        }
        if (!TextUtils.isEmpty(angleStr)) {
            angle = Double.parseDouble(angleStr);
            if (angle < 0) {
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
        if (!TextUtils.isEmpty(hypotenuseStr)) {
            hypotenuse = Double.parseDouble(hypotenuseStr);
            if (hypotenuse == 0) {
                ToastUtils.showShort("斜长不能为0");
                return false;
            }
        } else {
            ToastUtils.showShort("斜长不能为空");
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
