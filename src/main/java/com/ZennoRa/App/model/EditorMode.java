package com.ZennoRa.App.model;

/**
 * What the editor opens for; the menu passes it as a Serializable extra.
 */
public enum EditorMode {
    /**
     * Serializable enums are matched by name, so a renamed constant no longer matches a value sent
     * under the old name.
     */
    PHOTO_EDITOR, PHOTO_COLLAGE, PHOTO_FRAME
}
