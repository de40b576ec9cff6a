/*
 * Opens the industry news screen from the main screen's information panel and checks that it lists
 * eight articles, with the first row showing its title and date.
 */
package com.torderix.yunshankeji.ui.Home.IndustryInformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.MainActivity;
import com.torderix.yunshankeji.ui.Home.DrivingTraining.DrivingTrainingFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndustryInformationFragmentTest extends ServerTest {

    @Test
    public void industryNewsListsEachArticleWithItsDate() throws Exception {
        startServer("[]");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.home_panel_information).performClick();
        // Commits the fragment shown by the panel click before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        IndustryInformationFragment news = DrivingTrainingFragmentTest.shown(main, IndustryInformationFragment.class);
        assertNotNull(news);
        RecyclerView list = (RecyclerView) news.getView().findViewById(R.id.recyclerIndustryInformation);
        // The count is fixed at eight even though the stub server was started with an empty route
        // list.
        assertEquals(8, list.getAdapter().getItemCount());
        // Child 0 is position 0, since nothing has scrolled the list.
        assertEquals("超级轮胎各种牛逼", ((TextView) list.getChildAt(0).findViewById(R.id.tv_industry_information_title)).getText().toString());
        // Title and date are read from the same first row, which ties them to one article.
        assertEquals("2016年1月4日", ((TextView) list.getChildAt(0).findViewById(R.id.tv_industry_information_time)).getText().toString());
    }
}
