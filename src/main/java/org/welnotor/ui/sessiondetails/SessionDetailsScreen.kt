/*
 * Turns one session's view model state into the loaded content, an error with retry, or a loading
 * indicator. SessionDetailsScreen collects the view model's uiData and the logged-in user flow. It
 * then hands SessionDetailsLoaded only plain values and callbacks, so the loaded layout holds no
 * view model or injection of its own. Callbacks coming up from the loaded content get the session
 * id added before they reach the navigation lambdas. The personal programme toggle is gated on the
 * user collected here.
 */
package org.welnotor.ui.sessiondetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.welnotor.meetings.data.model.session.Session
import com.welnotor.meetings.domain.GetLoggedInUserUseCase

import org.koin.androidx.compose.getViewModel
import org.koin.compose.koinInject
import org.welnotor.R
import org.welnotor.ui.common.ContentState
import org.welnotor.ui.components.CustomTopAppBar
import org.welnotor.ui.components.DefaultDivider
import org.welnotor.ui.components.DefaultTextTitle
import org.welnotor.ui.components.GenericError
import org.welnotor.ui.components.GenericLoading
import org.welnotor.ui.components.PersonalProgrammeShareRow
import org.welnotor.ui.components.Tag
import org.welnotor.ui.components.listItems.SessionProgrammeList
import org.welnotor.ui.sessiondetails.composables.SessionSpeakers
import org.welnotor.util.openShareChooser

/**
 * Details of one session. A programme row opens that programme's schedules; a row without
 * schedules opens the floor plan of its location. Adding to the personal programme needs a
 * logged-in user, otherwise the login sheet is opened.
 */
@Composable
fun SessionDetailsScreen(
    onBackClick: () -> Unit,
    openLoginSheet: () -> Unit,
    onProgrammeItemClick: (String, String) -> Unit,
    onEmptySessionClick: (String) -> Unit,
    model: SessionDetailsViewModel = getViewModel(),
    getLoggedInUserUseCase: GetLoggedInUserUseCase = koinInject(),
) {
    // uiData is a delegated property, so each new value from the view model recomposes this
    // screen.
    val uiData by model.uiData.collectAsStateWithLifecycle()
    // remember is keyed on the use case, so the same flow is kept across recompositions instead of
    // a new one being created and collected each time. Until the flow emits, loggedInUser is null.
    // A toggle tap in that window opens the login sheet.
    val loggedInUser by remember(getLoggedInUserUseCase) { getLoggedInUserUseCase() }
        .collectAsStateWithLifecycle(initialValue = null)
    // LocalContext can only be read during composition, so it is captured here for the share
    // lambda that runs later.
    val context = LocalContext.current

    Scaffold(
        topBar = {
            CustomTopAppBar(
                title = stringResource(id = R.string.session_details),
                onNavigateBack = onBackClick,
            )
        },
    ) { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding)) {
            // Copied into a local val so the smart cast to non-null holds inside the branch and
            // its lambdas; a delegated property cannot be smart cast.
            val session = uiData.session
            // Branch order decides the case. LOADING hides even a known session. ERROR without a
            // session shows retry. Anything else, such as SUCCESS with a null session, falls
            // through to the loading indicator.
            when {
                // Stale data known before an error is still shown.
                session != null && uiData.contentState != ContentState.LOADING -> SessionDetailsLoaded(
                    session = session,
                    useDeviceTimeZone = uiData.useDeviceTimeZone,
                    onTogglePersonalProgramme = {
                        if (loggedInUser != null) {
                            // Only the id is sent; the new personal programme state comes back
                            // through uiData.
                            model.toggleSessionToPersonalProgramme(session.id)
                        } else {
                            openLoginSheet()
                        }
                    },
                    onShareClick = { shareUrl -> context.openShareChooser(shareUrl) },
                    onProgrammeItemClick = { programmeTypeId ->
                        onProgrammeItemClick(session.id, programmeTypeId)
                    },
                    onEmptySessionClick = { locationId -> locationId?.let(onEmptySessionClick) },
                )

                // Reached only when session is null, since a known session in ERROR is taken by
                // the first branch.
                uiData.contentState == ContentState.ERROR -> GenericError { model.retryData() }

                else -> GenericLoading()
            }
        }
    }
}

/**
 * Stateless layout of a loaded session. Every callback defaults to a no-op, so it can be placed
 * without handlers.
 */
@Composable
fun SessionDetailsLoaded(
    session: Session,
    useDeviceTimeZone: Boolean = false,
    onTogglePersonalProgramme: () -> Unit = {},
    onShareClick: (String) -> Unit = {},
    onProgrammeItemClick: (String) -> Unit = {},
    onEmptySessionClick: (String?) -> Unit = {},
) {
    // verticalScroll comes before padding, so the 16 dp padding scrolls with the content. spacedBy
    // puts 8 dp between the children that are actually emitted; hidden optional blocks add no gap.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Tag always shows the short code, and the full code follows only when the two differ.
            Tag(text = session.shortCode)
            // The full code is shown only where it adds to the short one.
            if (session.code != session.shortCode) {
                Spacer(modifier = Modifier.width(8.dp))
                Text(text = session.code, style = MaterialTheme.typography.labelMedium)
            }
        }
        DefaultTextTitle(text = session.name)
        // A null, empty or blank subtitle emits nothing. Otherwise the text is parsed as HTML, so
        // tags become styling rather than literal text.
        session.subtitle?.takeIf { it.isNotBlank() }?.let {
            Text(text = AnnotatedString.fromHtml(it), style = MaterialTheme.typography.bodyMedium)
        }

        // State and URL come from the session; the clicks go back to SessionDetailsScreen, which
        // gates the toggle on login.
        PersonalProgrammeShareRow(
            personalProgrammeState = session.personalProgrammeState,
            shareUrl = session.shareUrl,
            shareLabel = stringResource(id = R.string.share_session),
            onTogglePersonalProgramme = onTogglePersonalProgramme,
            onShareClick = onShareClick,
        )

        DefaultDivider()
        // A clicked row passes up only the programme type id, and SessionDetailsScreen adds the
        // session id. An empty row passes a nullable location id, which the screen drops when
        // null.
        SessionProgrammeList(
            programmes = session.programmeTypeBlocks,
            useDeviceTimeZone = useDeviceTimeZone,
            isProgrammeItemClickable = true,
            onProgrammeItemClick = onProgrammeItemClick,
            onEmptySessionClick = onEmptySessionClick,
            hasDateTag = true,
        )

        // The online programme, when the server has one for this session.
        listOfNotNull(session.html1, session.html2, session.html3)
            .filter { it.isNotBlank() }
            .forEach { Text(text = AnnotatedString.fromHtml(it), style = MaterialTheme.typography.bodyMedium) }

        // The heading and the description appear together or not at all; a blank description hides
        // both.
        session.description?.takeIf { it.isNotBlank() }?.let {
            Text(
                text = stringResource(id = R.string.session_description),
                style = MaterialTheme.typography.bodySmall
            )
            Text(text = AnnotatedString.fromHtml(it), style = MaterialTheme.typography.bodyMedium)
        }

        // Last in the scroll column; SessionSpeakers gets the whole session and decides what to
        // show from it.
        SessionSpeakers(session = session)
    }
}
