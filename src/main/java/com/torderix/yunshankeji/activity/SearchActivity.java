/*
 * Picks one fragment to place in R.id.realtabcontent from the launching intent's extras. Without
 * extras it shows SearchFragment; a "comment" value of "0" opens CommentFragment with for_id, type
 * and orderNo copied into its arguments, and any other non-null value opens UserManagerFragment
 * with the serialized "UserEntity". Extras without a "comment" key add no fragment.
 */
package com.torderix.yunshankeji.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ui.Personal.MyOrder.CommentFragment;
import com.torderix.yunshankeji.ui.Personal.UserManager.UserManagerFragment;
import com.torderix.yunshankeji.util.search.SearchFragment;

public class SearchActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // After recreation the fragment manager restores the fragment added earlier, so returning
        // here avoids placing a second copy in the container.
        if (savedInstanceState != null) {
            return;
        }

        if(getIntent().getExtras()==null){
            getSupportFragmentManager().beginTransaction().add(R.id.realtabcontent, new SearchFragment()).commit();
        }else {
            Bundle bundle = getIntent().getExtras();
            Log.i("CommentFragment","bundle:"+bundle.toString());
            // When "comment" is absent nothing is added and the container stays empty.
            if (bundle.getString("comment")!=null) {
                Log.i("用户管理","进入用户管理");
                String getTpye = bundle.getString("comment");
                // Comparing with "0".equals keeps the check from failing on a value other than
                // "0", which falls through to the user manager branch.
                if ("0".equals(getTpye)) {
                    CommentFragment fragment = new CommentFragment();
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("for_id", bundle.getInt("for_id"));
                    mBundle.putInt("type", bundle.getInt("type"));
                    mBundle.putString("orderNo",bundle.getString("orderNo"));
                    Log.i("CommentFragment","orderNo:"+bundle.getString("orderNo"));
                    fragment.setArguments(mBundle);
                    getSupportFragmentManager().beginTransaction().add(R.id.realtabcontent, fragment).commit();
                }else {
                    UserManagerFragment fragment=new UserManagerFragment();
                    Bundle mBundle=new Bundle();
                    // The entity is read straight from the intent extras and handed on under the
                    // same key.
                    mBundle.putSerializable("UserEntity",getIntent().getExtras().getSerializable("UserEntity"));
                    fragment.setArguments(mBundle);
                    getSupportFragmentManager().beginTransaction().add(R.id.realtabcontent, fragment).commit();
                }
            }
        }
    }
}
