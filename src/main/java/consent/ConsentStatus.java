/*
 * Three consent states with no extra data: unknown, not required, required.
 */
package consent;

public enum ConsentStatus {
  UNKNOWN,
  NOT_REQUIRED,
  REQUIRED
}
