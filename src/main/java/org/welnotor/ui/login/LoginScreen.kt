/*
 * Builds the login UI as one shared body in two frames. The nav-graph overload fixes full-screen
 * mode and chains the data sync and sheet closing onto a successful login. The general overload
 * reads LoginViewModel state, drops stale errors once on entry, and wraps LoginContent either in a
 * Scaffold or in a Surface with its own top bar. LoginContent shows either the logged-in user with
 * a logout button or the form, with field errors, a login error and optional reset-password and
 * sign-up links. Every input and click goes to the view model.
 */
package org.welnotor.ui.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import org.koin.androidx.compose.getViewModel
import org.welnotor.R
import org.welnotor.ui.components.CustomTopAppBar
import org.welnotor.ui.components.DefaultButton
import org.welnotor.ui.components.DefaultTextFieldWithError
import org.welnotor.ui.components.DefaultTextTitle

/**
 * The login screen of the nav graph. After a successful login the data sync is triggered and a
 * login sheet, if one is open, is closed.
 */
@Composable
fun LoginScreen(
    onNavigateBack: () -> Unit,
    onSyncDataTriggered: () -> Unit,
    closeBottomDialog: () -> Unit,
    viewModel: LoginViewModel = getViewModel(),
) {
    // This lambda becomes login's onSuccess, so the sync is triggered and then the sheet is
    // closed, but only after the view model has stored the user.
    LoginScreen(
        isFullScreen = true,
        onSubmitLogin = {
            onSyncDataTriggered()
            closeBottomDialog()
        },
        onBackPressed = onNavigateBack,
        viewModel = viewModel,
    )
}

/**
 * Login form, or the logged-in user with a logout button. As a full screen it has a scaffold;
 * otherwise (the login dialog) a card that fills the dialog's width. onSubmitLogin runs after a
 * successful login; the dialog stays open, showing the logged-in message, until the caller closes
 * it.
 */
@Composable
fun LoginScreen(
    isFullScreen: Boolean,
    onSubmitLogin: () -> Unit,
    onBackPressed: () -> Unit,
    viewModel: LoginViewModel = getViewModel(),
) {
    // Both frames read this one uiData, so whatever was typed stays in the view model whichever
    // frame shows it.
    val uiData by viewModel.uiData.collectAsStateWithLifecycle()
    // The dialog's view model outlives the dialog, so old errors are dropped when it opens.
    LaunchedEffect(Unit) {
        // Keyed on Unit, this runs once each time the screen enters composition, not on
        // recomposition; typed user name and password are kept, only the flags are reset.
        viewModel.clearErrors()
    }

    // The body takes a modifier so each frame can pass its own: the scaffold's inner padding, or
    // nothing under the surface's own top bar. Login clicks pass onSubmitLogin through to the view
    // model.
    val content = @Composable { modifier: Modifier ->
        LoginContent(
            uiData = uiData,
            modifier = modifier,
            onUserNameChange = viewModel::updateUserName,
            onPasswordChange = viewModel::updatePassword,
            onLoginClick = { viewModel.login(onSubmitLogin) },
            onLogoutClick = viewModel::logout,
        )
    }

    if (isFullScreen) {
        Scaffold(
            topBar = {
                CustomTopAppBar(
                    title = stringResource(R.string.login_title),
                    onNavigateBack = onBackPressed,
                )
            },
        ) { innerPadding ->
            content(Modifier.padding(innerPadding))
        }
    } else {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            shape = MaterialTheme.shapes.medium,
            color = MaterialTheme.colorScheme.background,
        ) {
            Column {
                // Without a scaffold, the top bar sits directly above the body in the column and
                // uses the same onBackPressed as its back action.
                CustomTopAppBar(
                    title = stringResource(R.string.login_title),
                    onNavigateBack = onBackPressed,
                )
                // No padding is needed here because the bar is placed above the body in the column
                // rather than overlaying it.
                content(Modifier)
            }
        }
    }
}

@Composable
fun LoginContent(
    uiData: LoginUIData,
    modifier: Modifier = Modifier,
    onUserNameChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onLoginClick: () -> Unit,
    onLogoutClick: () -> Unit,
) {
    val uriHandler = LocalUriHandler.current
    // The controller can be null when no software keyboard controller is available, hence the safe
    // calls that hide the keyboard below.
    val keyboardController = LocalSoftwareKeyboardController.current

    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A logged-in user replaces the whole form; return@Column below ends the column early, so
        // none of the fields or links are composed.
        val user = uiData.loggedInUser
        if (user != null) {
            // The name is passed as a format argument, e.g. a string "Logged in as %1$s" embeds
            // it, so the check below finds the name and no second title is drawn.
            val loggedInMessage = stringResource(R.string.login_logged_in_message, user.userFullName)
            Text(
                text = loggedInMessage,
                color = MaterialTheme.colorScheme.onBackground,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge,
            )
            // A message without a placeholder for the name gets the name on its own line.
            if (!loggedInMessage.contains(user.userFullName)) {
                DefaultTextTitle(
                    text = user.userFullName,
                    modifier = Modifier.padding(top = 8.dp),
                    textAlign = TextAlign.Center,
                )
            }
            DefaultButton(
                text = stringResource(R.string.login_logout_button),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                onClick = onLogoutClick,
            )
            // Leaves the Column lambda; everything after this point is for logged-out users only.
            return@Column
        }

        Text(
            text = stringResource(R.string.login_hint),
            modifier = Modifier.padding(bottom = 16.dp),
            color = MaterialTheme.colorScheme.onBackground,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
        // The user name error is set only by login for a name that is empty after trimming, and
        // any edit clears it, so the message goes away as soon as the user types.
        DefaultTextFieldWithError(
            labelTextValue = stringResource(R.string.login_label_user_name),
            errorTextValue = stringResource(R.string.login_empty_username_error_message),
            textFieldValue = uiData.userName,
            isError = uiData.hasUserNameError,
            onValueChange = onUserNameChange,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
        )
        // Done on the password keyboard submits just like the button: it hides the keyboard and
        // calls onLoginClick, which goes through the same empty checks and the in-progress guard.
        DefaultTextFieldWithError(
            labelTextValue = stringResource(R.string.login_label_password),
            errorTextValue = stringResource(R.string.login_empty_password_error_message),
            textFieldValue = uiData.password,
            isError = uiData.hasPasswordError,
            onValueChange = onPasswordChange,
            modifier = Modifier.padding(top = 8.dp),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = {
                keyboardController?.hide()
                onLoginClick()
            }),
            visualTransformation = PasswordVisualTransformation(),
        )
        // hasLoginError is set only by a failed login call. It is cleared by any edit, by
        // clearErrors and at the start of each login attempt.
        if (uiData.hasLoginError) {
            Text(
                text = stringResource(R.string.login_login_error_message),
                modifier = Modifier.padding(top = 8.dp),
                color = MaterialTheme.colorScheme.error,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        // The button is disabled while a request runs. The view model also returns early while
        // isLoggingIn is set, which covers the Done path, since that path ignores enabled.
        DefaultButton(
            text = stringResource(R.string.login_button),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            enabled = !uiData.isLoggingIn,
            onClick = {
                keyboardController?.hide()
                onLoginClick()
            },
        )
        // The reset link appears only once the configuration has delivered a non-blank URL, and it
        // opens straight through the URI handler, without the leave-app dialog the location screen
        // uses.
        uiData.resetPasswordURL?.takeIf { it.isNotBlank() }?.let { url ->
            TextButton(onClick = { uriHandler.openUri(url) }) {
                Text(text = stringResource(R.string.login_forget_password_label))
            }
        }
        // The sign-up row follows the same rule: it stays hidden until a non-blank
        // createAccountURL arrives.
        uiData.createAccountURL?.takeIf { it.isNotBlank() }?.let { url ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.login_no_account),
                    color = MaterialTheme.colorScheme.onBackground,
                    style = MaterialTheme.typography.bodyMedium,
                )
                TextButton(onClick = { uriHandler.openUri(url) }) {
                    Text(text = stringResource(R.string.sign_up))
                }
            }
        }
    }
}
