/*
 * Controls a five-star rating row inside a given view and shows a star as lit through its selected
 * state. setFloat draws a score by selecting the first N stars, and where a starScore text view
 * was found it also writes the whole-number score. The first constructor only displays a score.
 * The other two register this object as click listener on all five stars, so onClick records the
 * tapped star's score in selValue and writes a satisfaction label into the status text view.
 * getSelValue returns the last tapped score, which is 0 before any tap.
 */
package com.torderix.yunshankeji.adapter.Mall;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torderix.yunshankeji.R;

/**
 * @Description: 计分视图
 */
public class StarView implements View.OnClickListener {
    public float getSelValue() {
        return selValue;
    }

    /**
     * The last score picked by tapping; it stays 0 until onClick runs, and setFloat alone never
     * changes it.
     */
    private float selValue;
    private ImageView img1, img2, img3, img4, img5;
    private TextView comment;
    private TextView status;

    /**
     * Display only: the stars get no click listener and status stays null.
     */
    public StarView(View view) {
        img1 = (ImageView) view.findViewById(R.id.star1);
        img2 = (ImageView) view.findViewById(R.id.star2);
        img3 = (ImageView) view.findViewById(R.id.star3);
        img4 = (ImageView) view.findViewById(R.id.star4);
        img5 = (ImageView) view.findViewById(R.id.star5);

        comment = (TextView) view.findViewById(R.id.starScore);
    }

    /**
     * The caller supplies the status view, and onClick writes the rating label into it.
     */
    public StarView(View view, TextView statusTextView) {
        img1 = (ImageView) view.findViewById(R.id.star1);
        img2 = (ImageView) view.findViewById(R.id.star2);
        img3 = (ImageView) view.findViewById(R.id.star3);
        img4 = (ImageView) view.findViewById(R.id.star4);
        img5 = (ImageView) view.findViewById(R.id.star5);

        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        img4.setOnClickListener(this);
        img5.setOnClickListener(this);

        comment = (TextView) view.findViewById(R.id.starScore);
        status = statusTextView;
    }

    /**
     * Hides starScore and shows starStatus in its place. comment is never assigned here, so
     * setFloat writes no score text for this form.
     */
    public StarView(View view, boolean status) {
        img1 = (ImageView) view.findViewById(R.id.star1);
        img2 = (ImageView) view.findViewById(R.id.star2);
        img3 = (ImageView) view.findViewById(R.id.star3);
        img4 = (ImageView) view.findViewById(R.id.star4);
        img5 = (ImageView) view.findViewById(R.id.star5);

        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        img4.setOnClickListener(this);
        img5.setOnClickListener(this);

        TextView text = view.findViewById(R.id.starScore);
        text.setVisibility(View.GONE);

        this.status = view.findViewById(R.id.starStatus);
        this.status.setVisibility(View.VISIBLE);
        // The label starts empty until a star is tapped.
        this.status.setText("");
    }

    public TextView getComment() {
        return comment;
    }

    public void setFloat(float commentF) {
        // The score is truncated toward zero and capped at 5. So 3.7 selects three stars, 9
        // selects five, and anything below 1, including 0 and negatives, falls to default and
        // clears all stars.
        switch ((int) commentF > 5 ? 5 : (int) commentF) {
            case 1:
                img1.setSelected(true);
                img2.setSelected(false);
                img3.setSelected(false);
                img4.setSelected(false);
                img5.setSelected(false);
                break;
            case 2:
                img1.setSelected(true);
                img2.setSelected(true);
                img3.setSelected(false);
                img4.setSelected(false);
                img5.setSelected(false);
                break;
            case 3:
                img1.setSelected(true);
                img2.setSelected(true);
                img3.setSelected(true);
                img4.setSelected(false);
                img5.setSelected(false);
                break;
            case 4:
                img1.setSelected(true);
                img2.setSelected(true);
                img3.setSelected(true);
                img4.setSelected(true);
                img5.setSelected(false);
                break;
            case 5:
                img1.setSelected(true);
                img2.setSelected(true);
                img3.setSelected(true);
                img4.setSelected(true);
                img5.setSelected(true);
                break;
            default:
                img1.setSelected(false);
                img2.setSelected(false);
                img3.setSelected(false);
                img4.setSelected(false);
                img5.setSelected(false);
                break;
        }

        // comment is null when the third constructor was used, so the score text is skipped then.
        if (null != comment) {
            // The value is capped before it is truncated, so 4.9 shows "4分" and 7 shows "5分".
            float value = commentF > 5 ? 5 : commentF;
            this.comment.setText((int) value + "分");
        }
    }

    @Override
    public void onClick(View v) {
        // A view id that matches no star keeps 0 and an empty label, which clears all stars.
        float tempFloat = 0;
        String rateDesc = "";
        switch (v.getId()) {
            case R.id.star1:
                tempFloat = 1;
                rateDesc = "不满意";
                break;
            case R.id.star2:
                tempFloat = 2;
                rateDesc = "不满意";
                break;
            case R.id.star3:
                tempFloat = 3;
                rateDesc = "一般";
                break;
            case R.id.star4:
                tempFloat = 4;
                rateDesc = "满意";
                break;
            case R.id.star5:
                tempFloat = 5;
                rateDesc = "非常满意";
                break;
        }
        setFloat(tempFloat);
        selValue = tempFloat;
        // status is set in both constructors that register click listeners, so it is never null
        // when onClick runs.
        status.setText(rateDesc);
    }
}
