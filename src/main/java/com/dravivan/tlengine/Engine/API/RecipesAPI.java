package com.dravivan.tlengine.Engine.API;

/**
 * Native; the static calls are consumed in order: ingredients first, then addRecipe.
 */
public class RecipesAPI
{
    public native static void addIngredient(int ingredientID, short ingredientCount);
    public native static void addRecipe(int itemID, short count);
    public native static void setRequiredTile(int blockID);

    //this is used to facilitate the process of creating recipes
    public static class Recipes
    {
        public int     itemId = 0;
        public short   count = 0;

        /**
         * Fixed capacity of six; totalIngredients is the count actually in use.
         */
        public int[] ingredientsIds = new int[6];
        public short[] ingredientsCounts = new short[6];
        public int totalIngredients = 0;

        //create a new recipe with these parameters
        public Recipes(int itemId, short count)
        {
            this.itemId = itemId;
            this.count = count;
        }

        //adds the recipe to the list of recipes after adding all of it's ingredients
        public void add()
        {
            // Ingredients go to the native side before the recipe itself, matching the order the
            // static API expects. Calling add() twice sends everything again.
            for (int i=0; i < totalIngredients; ++i)
                RecipesAPI.addIngredient(ingredientsIds[i], ingredientsCounts[i]);

            addRecipe(itemId, count);
        }

        //add an ingredient to the current recipe; at most six are kept, further ones are ignored
        public void addIngredient(int ingredientID, short ingredientCount)
        {
            if (totalIngredients < 6)
            {
                ingredientsIds[totalIngredients] = ingredientID;
                ingredientsCounts[totalIngredients] = ingredientCount;
                totalIngredients++;
            }
        }

       /**
        * Sent to the native side immediately rather than stored with this recipe, so call timing
        * relative to add() is up to the caller.
        */
       public void setRequiredTile(int blockID)
        {
            RecipesAPI.setRequiredTile(blockID);
        }

    }
}
