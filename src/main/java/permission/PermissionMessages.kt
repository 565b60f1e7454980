package permission

/** What to say when asking for a permission: why it is needed, and the answers to offer. */
class PermissionMessages(val rationale: String, val positive: String, val negative: String)
