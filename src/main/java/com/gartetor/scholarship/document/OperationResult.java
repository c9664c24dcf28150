package com.gartetor.scholarship.document;

/**
 * The outcome of an operation: result (1 is success) and its message. The outcome of an email
 * binding is one of them.
 */
public class OperationResult extends EmailBindResult {
}
