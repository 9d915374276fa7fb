/*
 * Declares no members; Engine has a public constructor that takes it.
 */
package unnamed;

public final class EngineAccess
{
}
