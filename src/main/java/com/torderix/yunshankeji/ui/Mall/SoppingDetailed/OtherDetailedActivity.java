/*
 * Hosts an `OtherDetailedFragment` in `realtabcontent`. The fragment is built from the "title" and
 * "type" extras, has its `repairEntity` and `commentType` fields assigned directly from the same
 * extras, and also receives the whole bundle as its arguments.
 */
package com.torderix.yunshankeji.ui.Mall.SoppingDetailed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.CarRepairEntity;

public class OtherDetailedActivity extends FragmentActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        Bundle mBundle = getIntent().getExtras();//从Intent中获取数据

        OtherDetailedFragment f = new OtherDetailedFragment(mBundle.getString("title"),mBundle.getInt("type"));
        f.repairEntity = (CarRepairEntity) mBundle.getSerializable("entity");
        f.commentType =mBundle.getInt("commentType");
        f.setArguments(mBundle);//给页面传值
        getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, f).commit();

    }
}
