/*
 * Process name suffixes that ProcessKiller matches against running processes; UNKNOWN's empty
 * suffix matches any name.
 */
package unnamed;

public enum ProcessType
{
    UPLOAD(":upload"), 
    SUB(":sub"), 
    UNKNOWN("");

    String suffix;

    private ProcessType(String suffix)
    {
        this.suffix = suffix;
    }
}
