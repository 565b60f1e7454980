package media

/**
 * The streams a stream url stands for, in order; [isHQ] tells if it is the high-quality stream's.
 */
class Playlist(val playlistItems: List<PlaylistItem>, val isHQ: Boolean)
