package com.calnobex.framework.http

/** Posted when the server answers with a kick-out code; the app then logs the user out. */
class SeverCodeEvent(val stateCode: String?, val msg: String?)
