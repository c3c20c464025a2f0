/*
 * Lazily created singleton that maps render names to view factories. Registering a name again
 * replaces the earlier factory, and lookups return null or false for unknown names.
 */
package com.tormevex.etool.video;

import java.util.HashMap;
import java.util.Map;

public class ViewFactoryRegistry
{
    private static ViewFactoryRegistry instance;
    private Map<String, ViewFactory> factories = new HashMap();

    public static synchronized ViewFactoryRegistry getInstance()
    {
        if (instance == null)
            instance = new ViewFactoryRegistry();
        return instance;
    }

    public ViewFactory getFactory(String renderName)
    {
        return this.factories.get(renderName);
    }

    public boolean hasFactory(String renderName)
    {
        return this.factories.get(renderName) != null;
    }

    public boolean hasFactoryFor(VideoAdViewModel model)
    {
        // Uses the model's render name as the key, so it gives the same answer as
        // hasFactory(model.getRenderName()).
        return this.factories.get(model.getRenderName()) != null;
    }

    public void registerFactory(String renderName, ViewFactory factory)
    {
        this.factories.put(renderName, factory);
    }
}
