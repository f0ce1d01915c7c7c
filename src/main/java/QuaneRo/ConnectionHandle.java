/*
 * An open connection as a Session holds it.
 */
package QuaneRo;

interface ConnectionHandle {
}
