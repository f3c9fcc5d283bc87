/*
 * Centred login prompt for the personal programme screen. It only raises OpenLoginSheet, and the
 * screen's onAction turns that into the openLoginSheet callback, so this composable never logs in
 * by itself.
 */
package org.welnotor.ui.personalProgramme.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import org.welnotor.R
import org.welnotor.ui.components.DefaultButton
import org.welnotor.ui.personalProgramme.PersonalProgrammeScreenActions

/**
 * Banner telling the user the personal programme needs a login, with a button that asks for the
 * login sheet.
 */
@Composable
fun NotLoggedInContent(onAction: (PersonalProgrammeScreenActions) -> Unit) {
    // Fills the area it is given and centres both children in it, with 16 dp padding keeping the
    // text off the edges.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.not_logged_in_banner_text),
            color = MaterialTheme.colorScheme.primary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge,
        )
        // The 16 dp top padding separates the button from the banner text above it.
        DefaultButton(
            text = stringResource(R.string.login_button),
            modifier = Modifier.padding(top = 16.dp),
            onClick = { onAction(PersonalProgrammeScreenActions.OpenLoginSheet) },
        )
    }
}
