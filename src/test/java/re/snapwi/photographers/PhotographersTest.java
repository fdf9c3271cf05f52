/*
 * Tests the photographers screen at drawer item 4, signed in as sam: the featured list, the
 * leaderboard tab with its search view and sort spinner, and the tab of photos from followed
 * users. Each test reads list rows through ScreenCase helpers and checks which fragment a tap
 * opens.
 */
package re.snapwi.photographers;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.Spinner;
import android.widget.TabHost;

import org.junit.Test;

import java.util.Arrays;

import re.snapwi.android.R;
import re.snapwi.gallery.ScreenCase;
import re.snapwi.ui.HomeActivity;
import re.snapwi.ui.gallery.PhotoGalleryFragment;
import re.snapwi.ui.profile.ProfileFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J21: featured photographers, the leaderboard with sort and search, photos of followed users. */
public class PhotographersTest extends ScreenCase {

    @Test
    public void j21_featuredRowOpensTheProfileOrTheOwnOne() throws Exception {
        HomeActivity home = open("sam", "shooter22", 4);
        RecyclerView featured = list(home.findViewById(R.id.container), R.id.photographersRecyclerView);
        // The third featured name is the signed-in user's own.
        assertEquals(Arrays.asList("Paula Reyes", "Andre Silva", "Sam Okafor"), texts(featured, R.id.featuredNameTextView));

        tapRow(featured, 0);
        // Tapping another photographer adds a profile fragment tagged ProfileFragment.TAG with 3
        // appended.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(ProfileFragment.TAG + 3) != null);
        home.onBackPressed();
        settle();

        tapRow(featured, 2);
        // The user's own row shows ProfileFragment in the main container.
        assertTrue(shown(home, R.id.container) instanceof ProfileFragment);
    }

    @Test
    public void j21_searchButtonOpensTheLeaderboardWhichSearchesAndSorts() throws Exception {
        HomeActivity home = open("sam", "shooter22", 4);
        View screen = home.findViewById(R.id.container);
        click(home, R.id.photographersSearchButton);
        // The search button switches to tab 1 and expands the search action view at once.
        assertEquals(1, ((TabHost) screen.findViewById(android.R.id.tabhost)).getCurrentTab());
        Menu menu = ((Toolbar) screen.findViewById(R.id.photographersToolbar)).getMenu();
        assertTrue(menu.findItem(R.id.action_search).isActionViewExpanded());
        RecyclerView board = list(screen, R.id.leadboardRecyclerView);
        // Only the first four leaderboard names are compared.
        assertEquals(Arrays.asList("Paula Reyes", "Andre Silva", "Sam Okafor", "Ella Park"),
                texts(board, R.id.leaderboardNameTextView).subList(0, 4));

        SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Passing true submits the query, and settle lets the filtered list show.
        search.setQuery("andre", true);
        settle();
        assertEquals(Arrays.asList("Andre Silva"), texts(board, R.id.leaderboardNameTextView));

        search.setQuery("nobody", true);
        settle();
        // A query with no match shows the no_photographers_found text.
        assertTrue(shows(home.getWindow().getDecorView(), home.getString(R.string.no_photographers_found)));

        ((Spinner) menu.findItem(R.id.actionItemLeaderboardFilter).getActionView()).setSelection(1);
        settle();
        // Spinner position 1 gives a different order, checked by the first two names and their
        // points, 2 and 0.
        assertEquals(Arrays.asList("Paula Reyes", "Ella Park"), texts(board, R.id.leaderboardNameTextView).subList(0, 2));
        assertEquals(Arrays.asList("2", "0"), texts(board, R.id.leaderboardPointsTextView).subList(0, 2));
    }

    @Test
    public void j21_followedUsersPhotosOpenTheViewer() throws Exception {
        HomeActivity home = open("sam", "shooter22", 4);
        tab(home.findViewById(R.id.container), 2);
        tapRow(list(home.findViewById(R.id.container), R.id.staggeredGridView), 2);

        PhotoGalleryFragment viewer = shown(home, android.R.id.content);
        // Tapping the third row of the followed-users tab opens the viewer at page 2.
        assertEquals(2, ((ViewPager) viewer.getView().findViewById(R.id.photoViewerViewPager)).getCurrentItem());
        assertEquals("Rooftops at dusk", text(viewer.getView(), R.id.detailDescriptionTextView));
    }
}
