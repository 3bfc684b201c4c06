/*
 * Declares the FranchiseLowCostAdapter class alongside the other home screen adapters.
 */
package ru.galrivik.franchising.adapters.home

class FranchiseLowCostAdapter
