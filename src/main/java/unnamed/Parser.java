/*
 * Turns a response body string into a result; callers set the input, parse, then read the result.
 */
package unnamed;

public abstract interface Parser
{
  public abstract void parse();

  public abstract void setInput(String input);

  public abstract Object getResult();
}
