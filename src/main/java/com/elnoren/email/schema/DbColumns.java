package com.elnoren.email.schema;

/**
 * Column names of the tables of elnoren_mail.db (see EmailDbHelper), in the order MailStorage
 * indexes them.
 */
public interface DbColumns {

    String[] accountColumns = {"uid", "loginName"};

    String[] serverColumns = {"loginName", "password", "connectionType", "serverName", "port",
            "authType", "authToken", "protocol", "uid"};

    String[] folderColumns = {"folderId", "folderName", "uid", "type", "unReadMailCount"};

    String[] failedQueueColumns = {"uid", "folderId", "msgId", "msgUid", "isHasAttach", "optType",
            "type", "optParam1", "optParam2", "optParam3", "optParam4", "optParam5", "optCount",
            "failTime", "lastOptTime"};

    String[] accountBindColumns = {"studyUid", "uid", "loginName", "isDelete", "isCurrent"};
}
