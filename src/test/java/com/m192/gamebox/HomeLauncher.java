/*
 * Starts MainActivity under Robolectric with BoxServer as proxy and lets replies arrive for about
 * two seconds of real time. It then prints the slide count and the names in the recommended,
 * new-game and hot-game lists. It asserts nothing.
 */
package com.m192.gamebox;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.m192.gamebox.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import boxserver.BoxServer;

/**
 * Starts the app under Robolectric, its host here, against the box server stand-in, and prints
 * what the home page shows. Not a test: run it by name (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeLauncher {

    @Test
    public void launch() throws Exception {
        BoxServer server = BoxServer.start();
        server.useAsProxy();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 100 rounds of a 20 ms real sleep plus 100 ms of looper time. The sleep lets OkHttp
        // threads finish and post to the main looper, and idleFor runs those posts together with
        // any delayed ones.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The slide pager is the first child of the cb_tab banner view.
        ViewPager slides = (ViewPager) ((ViewGroup) activity.findViewById(R.id.cb_tab)).getChildAt(0);
        System.out.println("slides: " + slides.getAdapter().getCount());
        print("recommended", activity.findViewById(R.id.game_rv_new), R.id.recommend_item_name);
        print("new games", activity.findViewById(R.id.game_rv), R.id.game_item_name);
        print("hot games", activity.findViewById(R.id.main_rv_newgame), R.id.game_item_name);
        server.stop();
    }

    /**
     * Binds every adapter position into a freshly created holder instead of reading the visible
     * children, so rows beyond the screen are printed too. View type 0 is used for every row.
     */
    private static void print(String title, RecyclerView list, int nameId) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            names.append(' ').append(((TextView) row.itemView.findViewById(nameId)).getText());
        }
        System.out.println(title + ":" + names);
    }
}
