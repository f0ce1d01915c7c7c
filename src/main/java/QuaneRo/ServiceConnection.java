/*
 * A connection to the service, opened by a ConnectionProvider.
 */
package QuaneRo;

interface ServiceConnection extends ConnectionHandle {
}
