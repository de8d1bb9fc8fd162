/*
 * Contract for navigation events: an item clicked by position and id, footer and user-photo
 * clicks, and menu preparation with an id and visibility.
 */
package br.talnovik.plantao.interfaces;

import android.view.Menu;
import android.view.View;

public interface NavigationListener {

    public void onItemClickNavigation(int position, int id);

    public void onClickFooterItemNavigation(View view);

    public void onClickUserPhotoNavigation(View view);

    public void onPrepareOptionsMenuNavigation(Menu menu, int id, boolean visible);

}
