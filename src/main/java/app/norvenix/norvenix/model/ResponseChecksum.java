package app.norvenix.norvenix.model;

/**
 * Answer to generateChecksum; nothing reads its members.
 */
public class ResponseChecksum {
}
