// Stands in for the EaseUI kit's com.hyphenate.easeui.model.FileMetaRecord: the "record" of an upload
// answer.
package com.hyphenate.easeui.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FileMetaRecord {
    public int fileId;
}
