package app.webkit.view

/** An activity that shows the SDK's pages in its own browser, full-screen views included. */
interface NativeBrowserHost
