/*
 * Declares a class with no members, so only its type can carry meaning.
 */
package app.bean.wrapper

class PushTokenEvent
