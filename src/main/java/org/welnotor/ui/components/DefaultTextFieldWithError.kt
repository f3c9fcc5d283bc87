/*
 * Wraps OutlinedTextField as a controlled single-line input. The caller holds textFieldValue and
 * must store what onValueChange passes, or typing has no visible effect. The caller also decides
 * validity through isError, which colours the field and shows errorTextValue underneath.
 */
package org.welnotor.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Single-line outlined field with a label; errorTextValue shows below it only while isError is
 * true.
 */
@Composable
fun DefaultTextFieldWithError(
    labelTextValue: String,
    errorTextValue: String,
    textFieldValue: String,
    isError: Boolean,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = LocalTextStyle.current,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
) {
    // fillMaxWidth is appended to the caller's modifier, so the field always spans the width its
    // parent allows.
    OutlinedTextField(
        value = textFieldValue,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        textStyle = textStyle,
        label = { Text(text = labelTextValue) },
        supportingText = if (isError) {
            { Text(text = errorTextValue, color = MaterialTheme.colorScheme.error) }
        } else {
            // A null supportingText removes the slot, so the field grows when an error appears and
            // shrinks when it clears.
            null
        },
        isError = isError,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
    )
}
