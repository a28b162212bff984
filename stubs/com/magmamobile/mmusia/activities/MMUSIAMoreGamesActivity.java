// Stand-in for the maker's cross-promotion library (not part of this project): the screen that
// lists the maker's other games, here a plain activity.
package com.magmamobile.mmusia.activities;

import android.app.Activity;

public class MMUSIAMoreGamesActivity extends Activity
{
}
