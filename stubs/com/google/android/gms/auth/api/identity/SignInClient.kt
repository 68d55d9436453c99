// Stand-in for Google Identity's One Tap sign-in client (a sign-in service, not rebuilt): the type
// the old sign-in screen declares.
package com.google.android.gms.auth.api.identity

interface SignInClient
