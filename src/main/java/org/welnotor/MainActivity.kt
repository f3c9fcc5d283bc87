/*
 * Hosts the app's Compose UI and applies the user's light, dark or system theme choice.
 * MainActivity shows MainContent inside a Koin context. MainContent collects MainViewModel's UI
 * state and renders nothing while theme or color data is still syncing. Once both are ready, it
 * wraps MainComposable in MeetingsAppTheme and passes it view-model callbacks. Browse deeplinks
 * and "more" item clicks become navigation calls, and restricted HTML content for a logged-out
 * user is stored in navigateOnLogin and opened after login. setDarkTheme applies a theme style
 * through UiModeManager on API 31 and above, and through AppCompatDelegate below that.
 */
package org.welnotor

import android.app.UiModeManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.compose.rememberNavController
import com.welnotor.meetings.data.db.dao.ThemeStyleType
import org.welnotor.theme.MeetingsAppTheme
import org.welnotor.ui.BrowseDeeplink
import org.welnotor.ui.more.NavigationItemType
import org.welnotor.ui.navigation.MainComposable
import org.welnotor.ui.navigation.navigateToBottomTab
import org.welnotor.ui.navigation.navigateToFloorPlanScreen
import org.welnotor.ui.navigation.navigateToExhibitorScreen
import org.welnotor.ui.navigation.navigateToHtmlContentScreen
import org.welnotor.ui.navigation.navigateToLocationScreen
import org.welnotor.ui.navigation.navigateToLoginScreen
import org.welnotor.ui.navigation.navigateToSettingsScreen
import org.koin.androidx.compose.getViewModel
import org.koin.androidx.compose.KoinAndroidContext

/**
 * The app's screen, opened by SplashScreenActivity: shows MainContent inside the Koin context;
 * MeetingsAppTheme applies the stored theme style.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // KoinAndroidContext supplies the Koin context that getViewModel in MainContent needs
            // to resolve MainViewModel.
            KoinAndroidContext {
                MainContent()
            }
        }
    }
}

/**
 * Each of the three handled styles sets one night mode. Any other ThemeStyleType value reaches the
 * empty else branch and leaves the current mode unchanged.
 */
fun setDarkTheme(context: Context, themeStyle: ThemeStyleType) {
    val myUiManager = context.applicationContext.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
    when (themeStyle) {
        ThemeStyleType.LightMode -> {
            // VERSION_CODES.S is API 31, where UiModeManager.setApplicationNightMode first exists.
            // Older devices fall back to AppCompatDelegate's process-wide default night mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                myUiManager.setApplicationNightMode(UiModeManager.MODE_NIGHT_NO)
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
        }

        ThemeStyleType.DarkMode -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                myUiManager.setApplicationNightMode(UiModeManager.MODE_NIGHT_YES)
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }
        }

        // Following the system maps to MODE_NIGHT_AUTO on API 31 and above, and to
        // MODE_NIGHT_FOLLOW_SYSTEM below it.
        ThemeStyleType.DefaultSystemMode -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                myUiManager.setApplicationNightMode(UiModeManager.MODE_NIGHT_AUTO)
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            }
        }

        else -> {}
    }
}

/**
 * Main content Composable.
 * This composable is responsible for setting up the app's theme, navigation, and
 * handling user interactions like login and dashboard access.
 */
@Composable
fun MainContent(model: MainViewModel = getViewModel()) {
    // The flow is collected only while the lifecycle is at least STARTED, and each new uiData
    // value triggers recomposition.
    val uiState by model.uiData.collectAsStateWithLifecycle()
    val navController = rememberNavController()
    // Holds the route to open after a successful login, with null meaning nothing is pending.
    // Because it uses remember, not rememberSaveable, it survives recomposition but is lost when
    // the activity is recreated.
    var navigateOnLogin by remember { mutableStateOf<String?>(null) }

    // Navigates to the pending route once the user is logged in.
    LaunchedEffect(uiState.isUserLoggedIn, navigateOnLogin) {
        // The effect restarts whenever either key changes. For example, with "html-content/abc"
        // pending, login turning true clears the value first and then navigates. The cleared value
        // restarts the effect, but the null check stops a second navigation.
        if (navigateOnLogin != null && uiState.isUserLoggedIn) {
            val route = navigateOnLogin ?: return@LaunchedEffect
            navigateOnLogin = null
            navController.navigate(route)
        }
    }

    // This early return keeps MeetingsAppTheme from being composed until both the style and the
    // colors have loaded. The LaunchedEffect above is still registered during this phase.
    if (uiState.themeSyncing || uiState.colorSyncing) {
        return
    }

    MeetingsAppTheme(type = uiState.themeStyle, colors = uiState.themeColors) {
        MainComposable(
            navController = navController,
            showLoginSheet = uiState.showLoginSheet,
            isLoggedIn = uiState.isUserLoggedIn,
            showDashboardSheet = uiState.showDashboardSheet,
            openLoginSheet = model::openLoginSheet,
            openDashboardSheet = model::openDashboardSheet,
            onSyncDataTriggered = model::syncDataInBackground,
            onLoginSheetDismissRequest = model::closeLoginSheet,
            onDashboardSheetDismissRequest = model::closeDashboardSheet,
            htmlContent = uiState.htmlContent,
            prefixHTML = uiState.prefixHtml,
            onDeeplinkBrowse = { deeplinkUrl: String ->
                model.closeDashboardSheet()
                // Returns the index of the bottom tab the click belongs to.
                when {
                    // The lambda returns the value of this when expression: 0 to 3 for the four
                    // browse deeplinks, and 3 for anything else.
                    deeplinkUrl == BrowseDeeplink.BROWSE.deeplinkUrl -> {
                        navController.navigateToBottomTab(
                            screenRoute = "sessions"
                        )
                        0
                    }

                    deeplinkUrl == BrowseDeeplink.SEARCH.deeplinkUrl -> {
                        navController.navigateToBottomTab(
                            screenRoute = "search"
                        )
                        1
                    }

                    deeplinkUrl == BrowseDeeplink.PERSONAL_PROGRAMME.deeplinkUrl -> {
                        navController.navigateToBottomTab(
                            screenRoute = "personal-programme"
                        )
                        2
                    }

                    deeplinkUrl == BrowseDeeplink.MORE.deeplinkUrl -> {
                        navController.navigateToBottomTab(
                            screenRoute = "more"
                        )
                        3
                    }

                    else -> {
                        //if not a deeplink URL, means a "more" item has been clicked
                        val contentID = deeplinkUrl.substringAfter("more/")

                        // substringAfter returns the whole string when "more/" is absent, so
                        // "more/abc" becomes "abc" and "abc" stays "abc". Login, floor plan,
                        // exhibitors, location and settings open for every user, whatever their
                        // login state.
                        if (contentID == NavigationItemType.NAV_ITEM_LOGIN.navItemId) {
                            navController.navigateToLoginScreen()
                        } else if (contentID == NavigationItemType.NAV_ITEM_FLOOR_PAN.navItemId) {
                            navController.navigateToFloorPlanScreen()
                        } else if (contentID == NavigationItemType.NAV_ITEM_EXHIBITORS.navItemId
                        ) {
                            navController.navigateToExhibitorScreen()
                        } else if (contentID == NavigationItemType.NAV_ITEM_LOCATION.navItemId
                        ) {
                            navController.navigateToLocationScreen()
                        } else if (contentID == NavigationItemType.NAV_ITEM_SETTINGS.navItemId
                        ) {
                            navController.navigateToSettingsScreen()
                        } else if (!uiState.isUserLoggedIn) {
                            val navItem =
                                uiState.restrictedEntries.find { navItem -> navItem.id == contentID }

                            // A contentID not found in restrictedEntries gives null, which fails
                            // the "== true" test and opens directly. Only an entry explicitly
                            // marked restricted sends the user to login.
                            if (navItem?.isRestricted != true) {
                                navController.navigateToHtmlContentScreen(contentID)
                            } else {
                                // The target route is stored before the login screen opens, so the
                                // LaunchedEffect above can navigate there once isUserLoggedIn
                                // becomes true.
                                navigateOnLogin = "html-content/${contentID}"
                                navController.navigateToLoginScreen()
                                // The listener removes itself on the first destination other than
                                // "login-screen". If the user is still logged out at that point,
                                // for example after backing out of login, it drops the pending
                                // route. This stops a later unrelated login from jumping to this
                                // content.
                                val listener = object : NavController.OnDestinationChangedListener {
                                    override fun onDestinationChanged(
                                        controller: NavController,
                                        destination: NavDestination, arguments: Bundle?
                                    ) {
                                        if (destination.route != "login-screen") {
                                            controller.removeOnDestinationChangedListener(this)

                                            if (!uiState.isUserLoggedIn) {
                                                navigateOnLogin = null
                                            }
                                        }
                                    }
                                }

                                navController.addOnDestinationChangedListener(listener)
                            }
                        } else {
                            // User is logged in, navigate to HTML content screen.
                            navController.navigateToHtmlContentScreen(contentID)
                        }
                        // Every non-deeplink click, including login and restricted content,
                        // returns 3, the same index as the More deeplink.
                        3
                    }
                }
            })
    }
}
