/*
 * Empty marker type that bounds the view parameter of presenters and their contracts.
 */
package ru.galrivik.franchising.presenters.base

interface IBaseView
