/*
 * Lets a task receive the ClientSettings that it should apply to its request.
 */
package unnamed;

interface RequestDecorator
{

    public abstract void decorate(ClientSettings clientsettings);
}
