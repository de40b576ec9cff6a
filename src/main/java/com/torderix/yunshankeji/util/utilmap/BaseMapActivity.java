/*
 * Hosts one map fragment in R.id.realtabcontent, chosen from the launching intent's extras. The
 * "buddy" flag selects MapBuddyFragment and "is_nav" selects MapNavigationFragment. Extras with
 * neither flag select MapMakerFragment, and no extras at all select MapSelectedFragment.
 */
package com.torderix.yunshankeji.util.utilmap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.torderix.yunshankeji.R;

import java.util.ArrayList;

public class BaseMapActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_map);
        // After recreation the fragment manager restores the earlier fragment itself, so returning
        // here avoids adding a second copy.
        if (savedInstanceState != null) {
            return;
        }

        Fragment mMapSelectedFragment = new MapSelectedFragment();

        if (getIntent().getExtras()!=null){
            // "buddy" is checked first, so it wins when both flags are true.
            if (getIntent().getExtras().getBoolean("buddy")){
                mMapSelectedFragment = new MapBuddyFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.realtabcontent, mMapSelectedFragment).commit();
                return;
            }else if (getIntent().getExtras().getBoolean("is_nav")){
                mMapSelectedFragment = new MapNavigationFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.realtabcontent, mMapSelectedFragment).commit();
                return;
            }
            // The maker fragment gets a fresh Bundle holding lat, lon and one list, all copied
            // from the nested "bundle" extra.
            Bundle extBundle = getIntent().getBundleExtra("bundle");
            mMapSelectedFragment = new MapMakerFragment();
            Bundle mBundle = new Bundle();
            ArrayList list;
            double lat = extBundle.getDouble("lat");
            double lon = extBundle.getDouble("lon");
            // list_repair takes precedence; list_cosmetology is forwarded only when list_repair is
            // absent.
            if (extBundle.getSerializable("list_repair")!=null){
                list = (ArrayList)extBundle.getSerializable("list_repair");
                mBundle.putSerializable("list_repair",list);
            }else{
                list = (ArrayList)extBundle.getSerializable("list_cosmetology");
                mBundle.putSerializable("list_cosmetology",list);
            }
            mBundle.putDouble("lat",lat);
            mBundle.putDouble("lon",lon);
            mMapSelectedFragment.setArguments(mBundle);
        }
        getSupportFragmentManager().beginTransaction().add(R.id.realtabcontent, mMapSelectedFragment).commit();
    }
}
