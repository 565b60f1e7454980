package com.renvolia.templateapp.core

import app.auth.AuthViewModel

/**
 * Provides access to the login repo.
 */
interface LoginRepoProvider {
    /**
     * Null when no login repo is available, so callers must handle its absence.
     */
    val loginRepo : AuthViewModel?
}
