/*
 * Base for calculators that draw into CalculateActivity. A subclass's initView stores the activity
 * in cS and shows its input rows, and its calculate fills the result area through these helpers.
 * showTable turns string lists into TableRows appended to resultTl, with widths set by weight.
 * clearResult empties that area before a new run. aToR and rToA convert between degrees and
 * radians for the trigonometry.
 */
package com.fenrebex.stair.calculate;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fenrebex.stair.R;

import java.util.List;

public abstract class BaseSF {
    /**
     * Every helper below dereferences this, so initView must set it before calculate, showTable or
     * clearResult runs.
     */
    public CalculateActivity cS;
    /**
     * Column weights for the table being built, stored by showTable and read by both row
     * generators; entry i is the weight of column i.
     */
    List<Integer> tableWidthList;

    public abstract void initView(CalculateActivity activity);

    public abstract void calculate();

    /**
     * 显示表格
     *
     * @param heads         表头
     * @param datas         数据
     * @param tableWidthList 宽度比例
     */
    public void showTable(List<String> heads, List<List<String>> datas, List<Integer> tableWidthList) {
        // Rows are appended without removing earlier ones, so two calls stack two tables until
        // clearResult runs. tableWidthList needs an entry for every column of every row, or get
        // throws IndexOutOfBoundsException. Empty heads or datas add nothing.
        this.tableWidthList = tableWidthList;
        //生成表头
        if (!heads.isEmpty()) {
            cS.resultTl.addView(generateTableHead(heads));
        }
        //遍历生成表体
        if (!datas.isEmpty()) {
            //遍历数据
            for (int i = 0; i < datas.size(); i++) {
                // An empty inner list is skipped but still uses up its index i, so stripe colours
                // follow positions in datas, not rows actually drawn.
                if (!datas.get(i).isEmpty()) {
                    cS.resultTl.addView(generateTableData(datas.get(i), i));
                }
            }
        }
    }

    /**
     * 生成表头
     * @param heads 表头
     * @return 表头
     */
    private TableRow generateTableHead(List<String> heads) {
        // The header uses the main colour with white centred text, and dividers at the start,
        // between cells and at the end.
        TableRow row = new TableRow(cS);
        row.setBackground(cS.getResources().getDrawable(R.color.main));
        row.setDividerDrawable(cS.getResources().getDrawable(R.drawable.bg_table_line));
        row.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE | LinearLayout.SHOW_DIVIDER_BEGINNING | LinearLayout.SHOW_DIVIDER_END);
        for (int i = 0; i < heads.size(); i++) {
            TextView view = new TextView(cS);
            view.setTextColor(cS.getResources().getColor(R.color.white));
            view.setGravity(Gravity.CENTER);
            view.setText(heads.get(i));
            view.setPadding(0, 20, 0, 20);
            view.setLayoutParams(getTableRowLayout(tableWidthList.get(i)));
            row.addView(view);
        }
        return row;
    }

    /**
     * 生成表体
     * @param data 数据
     * @param rowNum 第几行
     * @return 表体
     */
    private TableRow generateTableData(List<String> data, int rowNum) {
        TableRow row = new TableRow(cS);
        row.setBackground(cS.getResources().getDrawable(judgeColorByRowNum(rowNum)));
        row.setDividerDrawable(cS.getResources().getDrawable(R.drawable.bg_table_line));
        row.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE | LinearLayout.SHOW_DIVIDER_BEGINNING | LinearLayout.SHOW_DIVIDER_END);
        for (int j = 0; j < data.size(); j++) {
            TextView view = new TextView(cS);
            view.setTextColor(cS.getResources().getColor(R.color.black));
            view.setGravity(Gravity.CENTER);
            view.setText(data.get(j));
            view.setPadding(0, 20, 0, 20);
            // The last column is a flag. "1" replaces the text with the recommend icon, "0" leaves
            // an empty cell of the same weight, and any other text is shown as is.
            if (j == data.size() - 1) {
                if ("1".equals(data.get(j))) {
                    ImageView imageView = new ImageView(cS);
                    imageView.setImageResource(R.drawable.ic_recommend);
                    imageView.setLayoutParams(getTableRowLayout(tableWidthList.get(j)));
                    row.addView(imageView);
                } else if ("0".equals(data.get(j))) {
                    view.setText(null);
                    view.setLayoutParams(getTableRowLayout(tableWidthList.get(j)));
                    row.addView(view);
                } else {
                    view.setLayoutParams(getTableRowLayout(tableWidthList.get(j)));
                    row.addView(view);
                }
            } else {
                view.setLayoutParams(getTableRowLayout(tableWidthList.get(j)));
                row.addView(view);
            }
        }
        return row;
    }

    /**
     * 判断表格颜色
     * @param rowNum 第几行
     * @return 颜色
     */
    private int judgeColorByRowNum(int rowNum) {
        // Zero-based index: rows 0, 2, 4 are white and rows 1, 3, 5 use the back colour, giving
        // alternating stripes.
        return rowNum % 2 == 1 ? R.color.back : R.color.white;
    }

    private TableRow.LayoutParams getTableRowLayout(int weight) {
        // A width of 0 plus a weight makes each cell take weight/total of the row. With weights
        // 1,1,2,2,2,2 the first column gets 1/10 and the third 2/10.
        return new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, weight);
    }

    public void clearResult() {
        // Hides resultIv, removes every table row and empties resultTv, so a new run shows only
        // its own output.
        cS.resultIv.setVisibility(View.GONE);
        cS.resultTl.removeAllViews();
        cS.resultTv.setText("");
    }

    public double aToR(double angle) {
        // Turns degrees into the radians Math.cos expects: 30 becomes about 0.5236, and rToA maps
        // it back.
        return angle * Math.PI / 180.0;
    }

    public double rToA(double rad) {
        return rad * 180.0 / Math.PI;
    }
}
