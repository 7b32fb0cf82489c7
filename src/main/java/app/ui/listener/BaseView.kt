/*
 * Interface for views that adds nothing beyond TextCallback.
 */
package app.ui.listener

import app.base.TextCallback

interface BaseView : TextCallback
