package com.renvolia.templateapp.model.socialprofile

/**
 * One of the station's social profiles a social belt links to: its page's address.
 */
class SocialProfile(val url: String? = null)
