package org.welnotor.ui.exhibitorList

/**
 * What the exhibitor filter text is matched against.
 */
enum class ExhibitorFilterType {
    NAME,
    BOOTH_NUMBER,
}
